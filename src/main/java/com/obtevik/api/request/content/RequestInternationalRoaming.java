/*
 * Sends the fixed command opt_international_roaming together with the stored client key to the
 * international roaming endpoint and reports the outcome through the APIRequest callback hooks. It
 * takes no parameters besides the callback, and each execute builds and enqueues a new call.
 */
package com.obtevik.api.request.content;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import androidx.annotation.NonNull;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.InternationalRoamingResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestInternationalRoaming extends APIRequest {

    private static final String TAG = "RequestInternationalRoaming";

    public RequestInternationalRoaming(APICallback<InternationalRoamingResponseData> callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI apiService) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // The command is constant, so repeated executes send identical requests.
        String cmd = "opt_international_roaming";
        Call<InternationalRoamingResponseData> call = obtevikAPI.getInstance().obtevikAPIService.internationalRoamingRequest(clientKey, cmd);
        call.enqueue(new Callback<InternationalRoamingResponseData>() {
            @Override
            public void onResponse(@NonNull Call<InternationalRoamingResponseData> call, @NonNull Response<InternationalRoamingResponseData> response) {
                // The message comes from the body's getMessage and is set only when a body exists,
                // which Retrofit provides only for 2xx replies.
                APIResponse<InternationalRoamingResponseData> apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().getMessage());
                }
                apiResponse.setSuccess(response.isSuccessful());
                RequestInternationalRoaming.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(@NonNull Call<InternationalRoamingResponseData> call, @NonNull Throwable t) {
                Logger.debug(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                // After the message is logged under TAG, exceptions accepted by isNetworkError are
                // reported with -300 and any others with -200.
                if (isNetworkError(t)) {
                    RequestInternationalRoaming.this.onFailure(t, -300);
                } else {
                    RequestInternationalRoaming.this.onFailure(t, -200);
                }
            }
        });
    }
}
