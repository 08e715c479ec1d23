/*
 * Fetches the list of devices tied to the current client key and hands the result to the
 * APIRequest callback. execute queues one Retrofit call. Failures become code -300 or -200. A
 * response is wrapped in an APIResponse whose success flag needs both a parsed body and a 2xx
 * status.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.DevicesAssociatedInfo;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetListOfActiveDevices extends APIRequest {
    private static final String TAG = GetListOfActiveDevices.class.getSimpleName();

    public GetListOfActiveDevices(APICallback apiCallback){
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI API) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Logs only whether a client key exists, never its value.
        Logger.debug(TAG,"clientKey" + (clientKey == null ? "null" : "***"));
        Call<DevicesAssociatedInfo> call = obtevikAPI.getInstance().obtevikAPIService.deviceList(clientKey);
        call.enqueue(new Callback<DevicesAssociatedInfo>() {
            @Override
            public void onFailure(Call<DevicesAssociatedInfo> call, Throwable t) {
                Logger.debug(TAG,"Error:"+t.getMessage());
                t.printStackTrace();
                // -300 means an unknown host or a refused connection; anything else is -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    GetListOfActiveDevices.this.onFailure(t, -300);
                } else {
                    GetListOfActiveDevices.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<DevicesAssociatedInfo> call, Response<DevicesAssociatedInfo> response) {
                APIResponse<DevicesAssociatedInfo> apiResponse =new APIResponse<>(response.body(), null);
                // A null body forces success to false even when the status is 2xx, so a listener
                // that sees success can rely on a body being present. For example, a 204 reply
                // with no content arrives as a failure.
                if (response.body()!= null){
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());
                }
                else {
                    apiResponse.setSuccess(false);
                }
                GetListOfActiveDevices.this.onResponse(apiResponse);
            }
        });

    }
}
