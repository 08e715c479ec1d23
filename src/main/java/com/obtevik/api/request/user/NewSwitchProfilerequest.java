/*
 * Asks the server to switch to another profile using a user id, password, username and PIN, and
 * reports back through the APIRequest callback. execute sends all four strings with the client key
 * in one queued call. Transport errors map to -300 or -200. A reply becomes an APIResponse whose
 * success follows the HTTP status.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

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

public class NewSwitchProfilerequest extends APIRequest{

    private String password;
    private String username;
    private String userid;
    private String pin;

    public static final String TAG = NewSwitchProfilerequest.class.getSimpleName();

    /**
     * Takes its arguments in the order userid, password, username, pin, which is the same order
     * they are forwarded to newSwitchProile. None of them is checked for null.
     */
    public NewSwitchProfilerequest(String userid, String password, String username, String pin, APICallback apiCallback){
        super(apiCallback);
        this.password = password;
        this.userid = userid;
        this.username = username;
        this.pin = pin;
    }
    @Override
    public void execute(obtevikAPI API) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.newSwitchProile(clientKey,userid,password,username,pin);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.debug(TAG,"Error:"+t.getMessage());
                // -300 for an unresolved host or a refused connection, -200 otherwise.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    NewSwitchProfilerequest.this.onFailure(t, -300);
                } else {
                    NewSwitchProfilerequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        // The body is not inspected, so a 2xx reply with no content reaches the
                        // listener as a success with null data.
                        APIResponse<BaseResponseData> apiResponse =new APIResponse<>(response.body(), null);
                        apiResponse.setSuccess(response.isSuccessful());

                NewSwitchProfilerequest.this.onResponse(apiResponse);
            }
        });

    }
}
