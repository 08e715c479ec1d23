/*
 * Sends a follow or unfollow request for the stored user id and relays the BaseResponseData reply.
 * The two-string constructor supplies the follow and isFollowing values. The one-argument
 * constructor leaves both null, and execute passes them as they are. Failures map to -300 for
 * unknown-host or connect errors and -200 otherwise. A missing body is reported as a failure
 * whatever the HTTP status.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUnfollow extends APIRequest {
    private static final String TAG = FollowUnfollow.class.getSimpleName();
    /**
     * Overwritten from prefs on every execute. No constructor sets it.
     */
    private String userId;
    private String isFollowing;
    private String follow;
    public FollowUnfollow( APICallback apiCallback) {
        super(apiCallback);
    }
    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        // Reading the id at execute time ties the request to whichever user id is stored when it
        // runs.
        userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        // Positional order is key, user id, follow, isFollowing. Both flags are Strings, so
        // swapping them would still compile.
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.UsersIAmFollowingSaveOrDelete(clientKey,userId,follow,isFollowing);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FollowUnfollow.this.onFailure(t, -300);
                } else {
                    FollowUnfollow.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // With a body, the message is copied and success follows the status. A 2xx reply
                // without a body is still reported as unsuccessful.
                if (response.body() != null){
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());

                } else {
                    apiResponse.setSuccess(false);
                }
                FollowUnfollow.this.onResponse(apiResponse);
            }
        });
    }
    /**
     * Assigns the two values that execute later sends. The parameters come in the same order as
     * the call's arguments.
     */
    public FollowUnfollow(String follow,String isFollowing, APICallback apiCallback) {
        super(apiCallback);
        this.isFollowing = isFollowing;
        this.follow = follow;
    }
}
