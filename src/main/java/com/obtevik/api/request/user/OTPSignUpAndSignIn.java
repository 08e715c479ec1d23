/*
 * Performs OTP login or sign-up for a mobile number, either submitting an OTP or starting the flow
 * without one. The boolean given to the constructor selects which service call execute makes. The
 * number and, with the first constructor, the OTP are stored until then. The reply is wrapped, its
 * message is copied from the body when present, and the HTTP status is used as the success flag.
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

public class OTPSignUpAndSignIn extends APIRequest {

    private static final String TAG = OTPSignUpAndSignIn.class.getSimpleName();

    private String mobileNum;
    private String otp;
    /**
     * Chooses the endpoint in execute; true sends the stored otp.
     */
    private boolean isOTPpresent;
    public OTPSignUpAndSignIn (String mobileNum, String otp, boolean isOTPpresent, APICallback callback){
        super(callback);
        this.mobileNum = mobileNum;
        this.otp = otp;
        this.isOTPpresent = isOTPpresent;
    }

    /**
     * Leaves otp null, so if isOTPpresent is true here, a null otp is sent to otpLogIn.
     */
    public OTPSignUpAndSignIn (String mobileNum, boolean isOTPpresent, APICallback callback){
        super(callback);
        this.mobileNum = mobileNum;
        this.isOTPpresent = isOTPpresent;
    }

    @Override
    public void execute(final obtevikAPI api) {

        String sessionId = SessionHelper.getSessionId();
        Call<BaseResponseData> call;
        // true sends the OTP for verification; false sends only the number.
        if(isOTPpresent)
            call = api.getInstance().obtevikAPIService.otpLogIn(sessionId, mobileNum, otp);
        else
            call = api.getInstance().obtevikAPIService.otpLogInWithoutOtp(sessionId, mobileNum);


        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                // Reads the body through the wrapper and casts it, because APIResponse is used raw
                // here.
                if (apiResponse.body() != null)
                    apiResponse.setMessage(((BaseResponseData) apiResponse.body()).message);
                apiResponse.setSuccess(resp.isSuccessful());
                OTPSignUpAndSignIn.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // -300 on an unknown host or refused connection, -200 for any other failure.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    OTPSignUpAndSignIn.this.onFailure(t, -300);
                } else
                    OTPSignUpAndSignIn.this.onFailure(t, -200);
            }
        });

    }
}
