/*
 * Signs a user in with an identifier and a password, sent together with the current session id.
 * The credentials live in Params, which is set at construction and read when execute queues the
 * asynchronous Retrofit call. Connection failures reach onFailure as -300 and everything else as
 * -200. Any HTTP reply reaches onResponse as an APIResponse carrying the body's message, if any,
 * with success taken from the HTTP status.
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

public class Login extends APIRequest {
    private static final String TAG = Login.class.getSimpleName();

    /**
     * Must be non-null, because execute reads its fields without a check.
     */
    private Params params;

    public Login(Params params, APICallback authenticationCallback) {
        super(authenticationCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI requestor) {
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.signInMobileAndEmail(SessionHelper.getSessionId(), params.userid, params.password);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // The else branch has no braces, so only the single -200 call belongs to it.
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    Login.this.onFailure(t, -300);
                } else
                    Login.this.onFailure(t, -200);
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, final Response<BaseResponseData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // A rejected login with a non-2xx status arrives with a null body, so no server
                // message is copied and success is false.
                if (response.body() != null) {
                    apiResp.setMessage(response.body().message);
                }
                apiResp.setSuccess(response.isSuccessful());
                Login.this.onResponse(apiResp);
            }
        });
    }

    /**
     * Holds the identifier and password exactly as given; the password stays a plain String for
     * the lifetime of this object.
     */
    public static class Params {
        String userid;
        String password;

        public Params(String userid, String password) {
            this.userid = userid;
            this.password = password;
        }

    }
}
