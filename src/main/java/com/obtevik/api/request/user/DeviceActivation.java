/*
 * Activates a device by sending an auth code, together with the stored client key, to the service.
 * execute enqueues one asynchronous call. Unreachable-host or refused-connection failures report
 * -300 to onFailure, and other throwables report -200. Every HTTP reply goes to onResponse, with
 * success taken from the status and the message copied when a body exists.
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

public class DeviceActivation extends APIRequest {
    private static final String TAG = "DeviceActivation";
    public DeviceActivation(Activity mActivity, String auth_code,APICallback callback) {
        super(callback);
        this.auth_code=auth_code;
        this.mActivity=mActivity;
    }
    /**
     * Public and read only when execute runs, so a change made after construction but before
     * execute is what gets sent.
     */
    public String auth_code;
    private Activity mActivity;
    @Override
    public void execute(final obtevikAPI api) {
        final String clientKey= AppSettingsManager.getInstance().getClientKey();
        // Logs only whether a key is stored.
        Logger.log(TAG,"clientKey set="+(clientKey != null));
        obtevikAPI.getInstance().obtevikAPIService.activateDevice(clientKey,auth_code).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.log(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                if(t instanceof UnknownHostException ||
                        t instanceof ConnectException) {
                    DeviceActivation.this.onFailure(t, -300);
                }else{
                    DeviceActivation.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success is set before the body check, so a 2xx reply with no body still counts
                // as success, just without a message.
                apiResponse.setSuccess(response.isSuccessful());
                if(response.body()!=null) {
                    apiResponse.setMessage(response.body().message);
                }
                DeviceActivation.this.onResponse(apiResponse);
            }
        });
    }
}
