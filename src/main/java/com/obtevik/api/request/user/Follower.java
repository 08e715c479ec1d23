/*
 * Fetches the followers of the user whose id is stored under "PREF_USER_ID", using the session
 * client key, and relays the BaseResponseProfileData reply. Both values are read each time execute
 * runs. Unknown-host and connect errors map to -300 and other failures to -200. A reply with no
 * body is reported as a failure even when its status is 2xx.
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

public class Follower extends APIRequest {
    private static final String TAG = Follower.class.getSimpleName();
    public Follower(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        // Taken from prefs rather than from the constructor, so callers cannot choose whose
        // followers are fetched.
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        Call<BaseResponseProfileData> call = obtevikAPI.getInstance().obtevikAPIService.getFollowers(clientKey,userId);
        call.enqueue(new Callback<BaseResponseProfileData>() {
            @Override
            public void onFailure(Call<BaseResponseProfileData> call, Throwable t) {
                // The stack trace is printed before the failure code is chosen.
                t.printStackTrace();
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    Follower.this.onFailure(t, -300);
                }else {
                    Follower.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseProfileData> call, Response<BaseResponseProfileData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Only a non-null body lets the HTTP status set success. A 204 or any other empty
                // reply is forced to false.
                if (response.body() != null){
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }
                Follower.this.onResponse(apiResponse);
            }
        });
    }
}
