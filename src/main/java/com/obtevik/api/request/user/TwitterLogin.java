/*
 * Sends Twitter token values for a social login. execute pulls the token, its secret and its
 * expiry out of a caller-supplied map and sends them with the session id through Retrofit. The
 * callback forwards the SocialLoginData reply, or the error, to the APIRequest base class.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.SocialLoginData;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TwitterLogin extends APIRequest {
    /**
     * The caller's map is stored without a copy and read only in execute, so any change made to it
     * before execute is what gets sent.
     */
    Map<String, String> params;

    private static final String TAG = "TwitterLogin";

    public TwitterLogin(APICallback apiCallback, Map<String, String> params) {
        super(apiCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // Map.get returns null for an absent key, so a missing entry is sent as null rather than
        // failing here.
        String token = params.get("authToken");
        String expiry = params.get("tokenExpiry");
        String authtokenscrete = params.get("authTokenSecrete");
        // The secret is sent before the expiry, the reverse of the order in which the values are
        // read above.
        obtevikAPI.getInstance().obtevikAPIService.twitterRequest(sessionId, token, authtokenscrete, expiry).enqueue(new Callback<SocialLoginData>() {
            @Override
            public void onResponse(Call<SocialLoginData> call, Response<SocialLoginData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Success is the HTTP status only; the body is not checked.
                apiResponse.setSuccess(response.isSuccessful());
                TwitterLogin.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<SocialLoginData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    TwitterLogin.this.onFailure(throwable, -300);
                }else {
                    TwitterLogin.this.onFailure(throwable, -200);
                }
            }
        });
    }

}
