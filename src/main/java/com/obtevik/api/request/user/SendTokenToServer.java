/*
 * Sends a token together with the session client key and the device id to the service, then
 * reports the result to the APICallback. All three values are captured in field initializers when
 * the object is constructed, not when execute runs. A request built before the session or
 * preferences change therefore still sends the old values. The token is the smartTvFooter field of
 * ObtevikPrefs. Any HTTP response reaches onResponse with the body's message when a body exists.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendTokenToServer extends APIRequest {

    /**
     * This is evaluated once at construction, so creating a new instance is how a changed key or
     * token gets picked up.
     */
    private String clientKey = SessionHelper.getClientKey();
    private String token = ObtevikPrefs.getInstance().smartTvFooter;
    private String device_id = ObtevikPrefs.getInstance().getDeviceId();

    public SendTokenToServer(APICallback<BaseResponseData> callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {

        obtevikAPI.getInstance().obtevikAPIService.sendTokenToServer(clientKey, token, device_id).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.printStackTrace();
                // An unknown host or a refused connection maps to -300, and every other failure
                // maps to -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SendTokenToServer.this.onFailure(t, -300);
                } else {
                    SendTokenToServer.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                SendTokenToServer.this.onResponse(apiResponse);
            }
        });
    }
}
