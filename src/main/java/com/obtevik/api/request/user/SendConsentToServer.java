/*
 * Reports the user's accept or deny choice to the backend and relays the result to the listener.
 * The constructor turns the boolean into an action string and picks which device id to send.
 * execute then enqueues one asynchronous call with the literal type "google_imei" and wraps the
 * outcome in an APIResponse or a failure code.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;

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

public class SendConsentToServer extends APIRequest {

    /**
     * Both fields are read from settings when the object is built, not when execute runs, so a key
     * or id changed in between is not seen.
     */
    private String clientKey = AppSettingsManager.getInstance().getClientKey();
    private String device_id = AppSettingsManager.getInstance().getDeviceId();
    private String action;


    public SendConsentToServer(boolean consent, APICallback<BaseResponseData> listener) {
        super(listener);
        if (consent) {
            action = "accept";
        }
        else {
            action = "deny";
            // On deny, the secondary device id replaces the one set by the field initializer. For
            // example, consent=false sends action "deny" together with getSecondaryDeviceId().
            device_id = AppSettingsManager.getInstance().getSecondaryDeviceId();
        }
    }

    @Override
    public void execute(obtevikAPI apiService) {

        obtevikAPI.getInstance().obtevikAPIService.sendConsentToServer(clientKey, "google_imei", action,device_id).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SendConsentToServer.this.onFailure(t, -300);
                } else {
                    SendConsentToServer.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {

                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                SendConsentToServer.this.onResponse(apiResponse);
            }
        });
    }
}
