/*
 * Asks the service for user profiles the current user can follow and passes the result to the
 * APICallback. The request is keyed by the session client key and the user id stored under
 * "PREF_USER_ID", and both are read when execute runs. The data arrives as
 * BaseResponseProfileData. A network-level failure becomes -300 for an unknown host or a refused
 * connection and -200 for anything else, while every HTTP response reaches onResponse.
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

public class RecommedToFollow extends APIRequest {

    private static final String TAG = RecommedToFollow.class.getSimpleName();

    public RecommedToFollow(APICallback callback) {
        super(callback);
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        obtevikAPI.getInstance().obtevikAPIService.getUserThatCanBeFollowed(clientKey, userId).enqueue(new Callback<BaseResponseProfileData>() {
            @Override
            public void onFailure(Call<BaseResponseProfileData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    RecommedToFollow.this.onFailure(t, -300);
                } else {
                    RecommedToFollow.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseProfileData> call, Response<BaseResponseProfileData> response) {
                // The body is passed through unchanged and is null for a non-2xx status. The
                // success flag is then the only sign of that status.
                APIResponse<BaseResponseProfileData> apiResponse = new APIResponse<BaseResponseProfileData>(response.body(), null);
                apiResponse.setSuccess(response.isSuccessful());
                RecommedToFollow.this.onResponse(apiResponse);
            }
        });
    }
}
