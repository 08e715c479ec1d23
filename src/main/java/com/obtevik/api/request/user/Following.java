/*
 * Fetches the list of users that the signed-in user follows and passes the result to the
 * APIRequest callbacks. execute reads the session id and the stored "PREF_USER_ID", queues an
 * asynchronous Retrofit call and returns at once. The result arrives later on one of the two
 * anonymous callback methods. Transport errors go to onFailure with a code, and any HTTP reply is
 * wrapped in an APIResponse and passed to onResponse.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Following extends APIRequest {
    private static final String TAG = Following.class.getSimpleName();

    public Following(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        String token = SessionHelper.getSessionId();
        // The user id comes from preferences, not from the constructor, so it must be stored
        // before execute runs; the call is made with whatever getStringPref returns.
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        Call<BaseResponseProfileData> call = obtevikAPI.getInstance().obtevikAPIService.getUserIAmFollowing(token,userId);
        call.enqueue(new Callback<BaseResponseProfileData>() {
            @Override
            public void onFailure(Call<BaseResponseProfileData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // Host lookup and connection errors map to -300; every other throwable, such as a
                // read timeout or a body conversion error, maps to -200.
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    Following.this.onFailure(t, -300);
                } else {
                    Following.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseProfileData> call, final Response<BaseResponseProfileData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // Success here depends only on whether a body is present; Retrofit leaves body
                // null for non-2xx replies, so those replies and an empty 2xx reply both report
                // false.
                if(response.body()!=null){
                    apiResp.setSuccess(true);
                }else {
                    apiResp.setSuccess(false);
                }
                Following.this.onResponse(apiResp);
            }
        });
    }
}
