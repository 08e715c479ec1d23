/*
 * Deletes the sub-profile named by userId, using the session token, and reports the outcome to the
 * callback. Host lookup or connection failures map to -300, and other failures map to -200,
 * without the stack trace being printed.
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

public class DeleteSubProfile extends APIRequest {
    private static final String TAG = "Follower";
    /**
     * Left null by the constructor that takes only a callback, and then passed as null to
     * deleteSubUserProfile.
     */
    private String userId;

    public DeleteSubProfile(APICallback callback) {
        super(callback);
    }

    public DeleteSubProfile(String userId, APICallback callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    public void execute(obtevikAPI api) {
        String token = SessionHelper.getSessionToken();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.deleteSubUserProfile(token, userId);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    DeleteSubProfile.this.onFailure(e, -300);
                } else {
                    DeleteSubProfile.this.onFailure(e, -200);
                }

            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // Success requires both a body and a 2xx status; a null body reports failure with
                // no message.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }
                DeleteSubProfile.this.onResponse(apiResponse);
            }
        });
    }
}
