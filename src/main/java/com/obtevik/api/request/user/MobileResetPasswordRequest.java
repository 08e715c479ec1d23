/*
 * Resets a password by mobile number and one-time code, and relays the server's answer to the
 * APIRequest callback. execute reads the client key and queues a single Retrofit call on the
 * shared service. The callback maps a transport error to -300 or -200, or wraps the parsed body
 * with its message and the HTTP success flag.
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

public class MobileResetPasswordRequest extends APIRequest {
    private Params params;
    private static final String TAG = MobileResetPasswordRequest.class.getSimpleName();

    public MobileResetPasswordRequest(Params params, APICallback apiCallback) {
        super(apiCallback);
        this.params = params;
    }

    public static class Params {
        public String mobile;
        public String password;
        public String password2;
        public String otp;

        /**
         * The argument order is mobile, otp, password, password2, which differs from the field
         * declaration order, so callers must follow the constructor's order.
         */
        public Params(String mobile, String otp, String password, String password2) {
            this.mobile = mobile;
            this.password = password;
            this.password2 = password2;
            this.otp = otp;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Only the presence of the client key is logged, not its value.
        Logger.debug(TAG, "clientKey=" + (clientKey == null ? "null" : "***"));
        // The service receives the values in the order mobile, otp, password. The call runs
        // asynchronously, so results arrive only through the callback below.
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.mobileForgotPasswordRequest(clientKey, params.mobile, params.otp, params.password);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.debug(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                // -300 signals that the host could not be resolved or the connection was refused;
                // any other throwable yields -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    MobileResetPasswordRequest.this.onFailure(t, -300);
                } else {
                    MobileResetPasswordRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // The server message is copied only if a body was parsed; an error status leaves
                // both the message and the body null.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                MobileResetPasswordRequest.this.onResponse(apiResponse);
            }
        });
    }
}
