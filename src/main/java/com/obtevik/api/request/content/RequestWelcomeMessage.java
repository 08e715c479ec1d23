/*
 * Fetches the welcome message, authenticating with the client key decrypted from ObtevikPrefs
 * rather than with a session id, and hands the result to the callback. The response path builds an
 * APIResponse from the body, with its message and the HTTP success flag. The failure path reports
 * -300 when isNetworkError accepts the throwable and -200 otherwise.
 */
package com.obtevik.api.request.content;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.WelcomeMessageData;
import com.obtevik.util.ObtevikPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestWelcomeMessage extends APIRequest {

    private static final String TAG = "APIService";

    /**
     * Request welcome message
     */
    public RequestWelcomeMessage(APICallback<WelcomeMessageData> callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI api) {
        ObtevikPrefs.getInstance().decryptClientKey();
        Call<WelcomeMessageData> call = obtevikAPI.getInstance().obtevikAPIService.
                requestWelcomeMessage(ObtevikPrefs.getInstance().decryptClientKey(), "welcomeMessage");
        call.enqueue(new Callback<WelcomeMessageData>() {
            @Override
            public void onResponse(Call<WelcomeMessageData> call,
                                   Response<WelcomeMessageData> response) {
                APIResponse<WelcomeMessageData> apiResponse = new APIResponse<>(response.body(), null);
                // Retrofit gives a null body on error statuses, so the message is copied only when
                // one arrived; onResponse is still called with success set to false.
                if(response.body() != null){
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                RequestWelcomeMessage.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<WelcomeMessageData> call, Throwable t) {
                t.printStackTrace();
                if(isNetworkError(t)) {
                    // Any throwable that isNetworkError rejects falls through to -200, so parse
                    // and conversion errors are reported the same way.
                    RequestWelcomeMessage.this.onFailure(t, -300);
                } else {
                    RequestWelcomeMessage.this.onFailure(t, -200);
                }
            }
        });


    }
}
