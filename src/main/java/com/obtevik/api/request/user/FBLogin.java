/*
 * Sends a login request built from the session client key and two entries of the caller's map,
 * then relays the SocialLoginData reply. The map is read only when execute runs. Unknown-host and
 * connect errors map to -300 and other failures to -200.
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

public class FBLogin extends APIRequest {
    /**
     * Only the keys "authToken" and "tokenExpiry" are read. Any other entries are ignored.
     */
    Map<String, String> params;

    public FBLogin(APICallback apiCallback, Map<String, String> params) {
        super(apiCallback);
        this.params = params;
    }

    private static final String TAG = FBLogin.class.getSimpleName();

    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        // Map.get returns null for an absent key, and that null is passed on to fbRequest
        // unchanged.
        String authToken = params.get("authToken");
        String tokenExpiry = params.get("tokenExpiry");
        Call<SocialLoginData> call = obtevikAPI.getInstance().obtevikAPIService.fbRequest(clientKey,authToken,tokenExpiry);
        call.enqueue(new Callback<SocialLoginData>() {
            @Override
            public void onFailure(Call<SocialLoginData> call, Throwable t) {
                // The trace is printed before the failure code is chosen.
                t.printStackTrace();
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FBLogin.this.onFailure(t, -300);
                }else {
                    FBLogin.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<SocialLoginData> call,
                                   Response<SocialLoginData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success comes from the HTTP status. A null body is still forwarded.
                apiResponse.setSuccess(response.isSuccessful());
                FBLogin.this.onResponse(apiResponse);
            }
        });
    }
}
