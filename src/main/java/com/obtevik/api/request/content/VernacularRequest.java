/*
 * Fetches the vernacular data for this app by sending the stored package name and client key, and
 * reports the result through the APIRequest callback hooks. The call is built and enqueued in a
 * single expression, so no Call reference is kept after execute returns.
 */
package com.obtevik.api.request.content;

import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.VernacularResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VernacularRequest extends APIRequest {

    private static final String TAG = "VernacularRequest";

    public VernacularRequest(APICallback callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI apiService) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Both values are read from the settings singleton at execute time, and the package name
        // is passed first to the service call.
        String packageName = AppSettingsManager.getInstance().getPackageName();

        obtevikAPI.getInstance().obtevikAPIService.vernacularRequest(
                packageName, clientKey).enqueue(new Callback<VernacularResponse>() {
            @Override
            public void onFailure(Call<VernacularResponse> call, Throwable t) {
                t.printStackTrace();
                // Only host lookup and connection failures map to -300; timeouts and parse errors
                // fall to -200, and nothing is logged through Logger here.
                if(t instanceof UnknownHostException || t instanceof ConnectException){
                    VernacularRequest.this.onFailure(t,-300);
                }else {
                    VernacularRequest.this.onFailure(t,-200);
                }
            }

            @Override
            public void onResponse(Call<VernacularResponse> call, Response<VernacularResponse> response) {
                APIResponse<VernacularResponse> apiResponse = new APIResponse<VernacularResponse>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                VernacularRequest.this.onResponse(apiResponse);
            }
        });
    }
}
