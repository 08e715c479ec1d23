/*
 * Checks a TV sign-in device code with the service, using the session client key, and reports the
 * result to the APICallback. The device code comes from Params. The Retrofit call is stored so
 * that cancelTheCall can flag the request after execute. Once flagged, an arriving HTTP response
 * is dropped without any callback. Transport failures are still reported, as -300 for an unknown
 * host or a refused connection and -200 otherwise.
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

public class SignInTVValidation extends APIRequest {

    private static final String TAG = SignInTVRequest.class.getSimpleName();
    Call<BaseResponseData> signInValidationAPICall;
    private boolean isCancel = false;
    private Params params;

    public SignInTVValidation(Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    /**
     * This has an effect only after execute has stored the call, and the flag stays set for the
     * life of this instance.
     */
    public void cancelTheCall()
    {
        if(signInValidationAPICall != null)
        isCancel = true;

    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();

        signInValidationAPICall = obtevikAPI.getInstance().obtevikAPIService.sendSignInValidationRequest(clientKey, params.device_code);
        signInValidationAPICall.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SignInTVValidation.this.onFailure(t, -300);
                } else {
                    SignInTVValidation.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                // A flagged request ends here silently, so a caller that cancels gets no callback
                // for this response.
                if(isCancel)
                    return;
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // A delivered response carries the body's message when a body exists and a success
                // flag from the HTTP status.
                apiResponse.setSuccess(response.isSuccessful());
                SignInTVValidation.this.onResponse(apiResponse);

            }
        });
    }
    /**
     * Holds the device code, which is passed unchanged to the validation request.
     */
    public static class Params {
        String device_code;

        public Params(String device_code) {
            this.device_code = device_code;
        }
    }
}
