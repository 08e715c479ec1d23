/*
 * Deactivates a registered device, identified by id, by sending that id with the stored client key
 * to the service. execute enqueues one asynchronous call. Unreachable-host or refused-connection
 * failures report -300 to onFailure, and other throwables report -200.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import android.app.Activity;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceDeActivation extends APIRequest {
    private static final String TAG = "DeviceActivation";
    public DeviceDeActivation(Activity mActivity, String id,APICallback callback) {
        super(callback);
        this.id=id;
        this.mActivity=mActivity;
    }
    /**
     * Public and read when execute runs, so the value at that moment is the one sent.
     */
    public String id;
    private Activity mActivity;
    @Override
    public void execute(final obtevikAPI api) {
        final String clientKey= AppSettingsManager.getInstance().getClientKey();
        // Logs only whether a key is stored.
        Logger.log(TAG,"clientKey set="+(clientKey != null));
        obtevikAPI.getInstance().obtevikAPIService.deactivateDevice(clientKey,id).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.log(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                if(t instanceof UnknownHostException ||
                        t instanceof ConnectException) {
                    DeviceDeActivation.this.onFailure(t, -300);
                }else{
                    DeviceDeActivation.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success follows the HTTP status; the message is copied only when a body exists,
                // so an error status yields success false, no data and no message.
                apiResponse.setSuccess(response.isSuccessful());
                if(response.body()!=null) {
                    apiResponse.setMessage(response.body().message);
                }
                DeviceDeActivation.this.onResponse(apiResponse);
            }
        });
    }

}
