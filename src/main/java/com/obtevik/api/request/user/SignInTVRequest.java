/*
 * Starts a TV sign-in by sending the session client key to the service and passes the
 * SignInTVResponseData to the APICallback. The Retrofit call is kept in a field, so cancelTheCall
 * can mark the request as cancelled once execute has run. A set cancel flag only suppresses
 * delivery through onResponse. Failures still reach onFailure with -300 for an unknown host or a
 * refused connection and -200 otherwise.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.SignInTVResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInTVRequest extends APIRequest {

    private static final String TAG = SignInTVRequest.class.getSimpleName();
    Call<SignInTVResponseData> signInAPICall = null;
    private boolean isCancel = false;

    public SignInTVRequest(APICallback callback) {
        super(callback);
    }

    /**
     * Sets isCancel only if execute has already created the call, so calling it before execute has
     * no effect. Nothing in this class clears the flag, so every later response on this instance
     * is dropped too.
     */
    public void cancelTheCall()
    {
        if(signInAPICall != null)
        isCancel = true;

    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();

        signInAPICall = obtevikAPI.getInstance().obtevikAPIService.sendSignInTVRequest(clientKey);
        signInAPICall.enqueue(new Callback<SignInTVResponseData>() {
            @Override
            public void onFailure(Call<SignInTVResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SignInTVRequest.this.onFailure(t, -300);
                } else {
                    SignInTVRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<SignInTVResponseData> call, Response<SignInTVResponseData> response) {
                // A cancelled request returns here with no callback at all. The caller gets
                // neither onResponse nor onFailure for that response.
                if(isCancel)
                    return;
                APIResponse<SignInTVResponseData> apiResponse = new APIResponse<SignInTVResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // When a response is delivered, success follows the HTTP status, and the message
                // is copied only from a non-null body.
                apiResponse.setSuccess(response.isSuccessful());
                SignInTVRequest.this.onResponse(apiResponse);
            }
        });
    }
}
