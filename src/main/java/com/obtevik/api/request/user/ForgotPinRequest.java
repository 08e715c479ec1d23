/*
 * Checks a password or PIN with the server through the shared obtevikAPI service and reports the
 * outcome to the callback held by APIRequest. execute picks one of two endpoints from userid and
 * queues the Retrofit call. The anonymous callback then either turns a transport error into a
 * numeric code or wraps the parsed body in an APIResponse.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.ForgotPin;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPinRequest extends APIRequest {

    public static final String TAG = ForgotPinRequest.class.getSimpleName();

    private String password;
    private Integer userid;

    public ForgotPinRequest(String password, Integer userid, APICallback apiCallback){
        super(apiCallback);
        this.password = password;
        this.userid = userid;
    }

    @Override
    public void execute(obtevikAPI API) {
        Call<ForgotPin> call;
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // A userid of 0 selects passwordVerification, which sends only the password; any other id
        // goes to forgotPin along with that id. userid must be non-null, because comparing the
        // Integer with 0 unboxes it.
        if (userid == 0){
            call = obtevikAPI.getInstance().obtevikAPIService.passwordVerification(clientKey, password);
        } else {
            call = obtevikAPI.getInstance().obtevikAPIService.forgotPin(clientKey, password, userid);
        }

        call.enqueue(new Callback<ForgotPin>() {
            @Override
            public void onFailure(Call<ForgotPin> call, Throwable t) {
                Logger.debug(TAG,"Error:"+t.getMessage());
                // Code -300 marks a host that cannot be resolved or a refused connection; any
                // other throwable maps to -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    ForgotPinRequest.this.onFailure(t, -300);
                } else {
                    ForgotPinRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<ForgotPin> call, Response<ForgotPin> response) {
                // Success follows only the HTTP status. On an error status Retrofit leaves the
                // body null, and it is passed on unchecked.
                APIResponse<ForgotPin> apiResponse =new APIResponse<>(response.body(), null);
                apiResponse.setSuccess(response.isSuccessful());

                ForgotPinRequest.this.onResponse(apiResponse);
            }
        });

    }

}
