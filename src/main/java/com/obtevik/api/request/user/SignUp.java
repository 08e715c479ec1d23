/*
 * Registers a new account with an email and two password fields under the session client key, then
 * reports the result to the APICallback. execute reads the client key at call time and adds a
 * profile string resource. obtevikAPISDK must therefore already hold an application context when
 * execute runs. The two passwords are sent as given and are not compared here. Any HTTP response
 * goes to onResponse, with success from the status and the message from a non-null body.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUp extends APIRequest {

    private static final String TAG = SignUp.class.getSimpleName();
    private Params params;

    public SignUp(Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        // The profile value is a string resource read through obtevikAPISDK's application context.
        String profile = obtevikAPISDK.getApplicationContext().getString(StringRes.profile);
        obtevikAPI.getInstance().obtevikAPIService.signUp(clientKey, params.email, params.password, params.password2, profile).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // An unknown host or a refused connection maps to -300, and every other throwable
                // maps to -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SignUp.this.onFailure(t, -300);
                } else {
                    SignUp.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                SignUp.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * The fields are package-private and read only by execute. Nothing here checks the email
     * format or the password length.
     */
    public static class Params {

        String email;
        String password;
        String password2;

        public Params(String email, String password, String password2) {
            this.email = email;
            this.password = password;
            this.password2 = password2;
        }
    }
}
