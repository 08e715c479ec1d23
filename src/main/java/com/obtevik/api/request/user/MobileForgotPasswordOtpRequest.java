/*
 * Sends a mobile number, a code and a validation flag to the forgot-password OTP endpoint, then
 * reports the result through the APIRequest callback. execute reads the client key and queues one
 * Retrofit call. The callback either maps a transport error to -300 or -200, or wraps the body,
 * copying its message when one is present.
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

public class MobileForgotPasswordOtpRequest extends APIRequest {
    private Params params;
    private static final String TAG = MobileForgotPasswordOtpRequest.class.getSimpleName();
    public MobileForgotPasswordOtpRequest(Params params,APICallback apiCallback){
        super(apiCallback);
        this.params = params;
    }

    /**
     * otpValidation is a boxed Boolean, so it may be null. Like the other values, it is forwarded
     * to the service unchanged.
     */
    public static class Params {
        public String mobile;
        public String otp;
        public Boolean otpValidation;

        public Params(String mobile, String otp, Boolean otpValidation){
            this.mobile = mobile;
            this.otp = otp;
            this.otpValidation = otpValidation;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // The client key itself is masked; the log only shows whether it is null.
        Logger.debug(TAG,"clientKey=" + (clientKey == null ? "null" : "***"));
        // The three Params values are passed in the order mobile, otp, otpValidation. No check is
        // made that otp is set before sending.
        Call<BaseResponseData> call = obtevikAPI.getInstance()
                .obtevikAPIService.mobileForgotPasswordOtpRequest(clientKey,
                        params.mobile,
                        params.otp,
                        params.otpValidation);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.debug(TAG,"Error :"+t.getMessage());
                t.printStackTrace();
                // -300 for an unknown host or a refused connection, -200 for everything else,
                // including timeouts and parse errors.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    MobileForgotPasswordOtpRequest.this.onFailure(t, -300);
                } else {
                    MobileForgotPasswordOtpRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse =new APIResponse<>(response.body(), null);
                // The message is copied only when a body exists, because Retrofit leaves the body
                // null on non-2xx replies; success is still taken from the status code.
                if (response.body()!= null){
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                MobileForgotPasswordOtpRequest.this.onResponse(apiResponse);
            }
        });
    }
}
