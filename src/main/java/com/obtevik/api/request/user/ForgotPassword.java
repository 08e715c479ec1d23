/*
 * Asks the server to start a password reset for one email address. The address is fixed at
 * construction, and execute sends it with the current session id in an asynchronous Retrofit call,
 * then returns immediately. Network errors reach onFailure as -300 or -200, and any HTTP reply
 * reaches onResponse wrapped in an APIResponse.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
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

public class ForgotPassword extends APIRequest {
    private static final String TAG = ForgotPassword.class.getSimpleName();

    /**
     * Sent exactly as given; no format check is made here.
     */
    private String email;

    public ForgotPassword(String email, APICallback authenticationCallback) {
        super(authenticationCallback);
        this.email = email;
    }

    @Override
    public void execute(obtevikAPI requestor) {
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.forgotPwd(SessionHelper.getSessionId(),email);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    ForgotPassword.this.onFailure(t, -300);
                } else {
                    ForgotPassword.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, final Response<BaseResponseData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // Success follows the HTTP status alone. A 2xx reply with no body still counts as
                // success, and a non-2xx reply arrives with a null body and success false.
                apiResp.setSuccess(response.isSuccessful());
                ForgotPassword.this.onResponse(apiResp);
            }
        });
    }
}
