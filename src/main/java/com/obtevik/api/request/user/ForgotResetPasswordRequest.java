/*
 * Submits a password reset made of a mobile number, an email, a one-time code and a new password,
 * and passes the server's reply to the APIRequest callback. execute reads the client key and
 * queues one Retrofit call on the shared obtevikAPI instance. The callback either maps a transport
 * error to -300 or -200, or wraps the body together with its message and the HTTP success flag.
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

public class ForgotResetPasswordRequest extends APIRequest {
    private Params params;
    private static final String TAG = ForgotResetPasswordRequest.class.getSimpleName();
    public ForgotResetPasswordRequest(Params params,APICallback apiCallback){
        super(apiCallback);
        this.params = params;
    }

    /**
     * Holds the form values. The constructor takes mobile before email and otp before the
     * passwords, which is not the order the fields are declared in, so callers must follow the
     * constructor's order.
     */
    public static class Params {
        public String email;
        public String mobile;
        public String password;
        public String password2;
        public String otp;

        public Params(String mobile, String email, String otp, String password, String password2){
            this.mobile = mobile;
            this.email = email;
            this.password = password;
            this.password2 = password2;
            this.otp = otp;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Logs only whether a client key is present, masking its value.
        Logger.debug(TAG,"clientKey=" + (clientKey == null ? "null" : "***"));
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.forgotPasswordRequest(clientKey, params.mobile, params.email, params.otp, params.password);
        // The call is queued asynchronously, so execute returns before either callback method
        // runs.
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.debug(TAG,"Error :"+t.getMessage());
                t.printStackTrace();
                // -300 means the host could not be resolved or the connection was refused; every
                // other failure is -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    ForgotResetPasswordRequest.this.onFailure(t, -300);
                } else {
                    ForgotResetPasswordRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse =new APIResponse<>(response.body(), null);
                // The message is copied only when a body was parsed. On an HTTP error status the
                // body is null and the message stays unset, while success still follows the status
                // code.
                if (response.body()!= null){
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                ForgotResetPasswordRequest.this.onResponse(apiResponse);
            }
        });
    }
}
