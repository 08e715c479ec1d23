/*
 * Sends a like-or-dislike request for one artist id under the current session and reports the
 * result to the APIRequest callbacks. The artist id is set by the two-argument constructor. The
 * one-argument constructor leaves it null, and execute then sends it as null. Any HTTP reply
 * becomes an APIResponse without a message, and only its success flag is set.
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

public class LikeDisLikeArtist extends APIRequest {
    private static final String TAG = "Follower";
    /**
     * Null when the single-argument constructor is used; execute passes it to the service
     * unchanged.
     */
    private String artistId;

    public LikeDisLikeArtist(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

        public LikeDisLikeArtist(String artistId, APICallback authenticationCallback) {
            super(authenticationCallback);
            this.artistId = artistId;
        }

        @Override
        public void execute(obtevikAPI requestor) {
            String token = SessionHelper.getSessionId();
            Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.doLikeOrDislikeArtist(token,artistId);
            call.enqueue(new Callback<BaseResponseData>() {
                @Override
                public void onFailure(Call<BaseResponseData> call, Throwable t) {
                    t.getMessage();
                    // -300 is used for host lookup or connection errors and -200 for all other
                    // throwables; no stack trace is printed here.
                    if (t instanceof UnknownHostException
                            || t instanceof ConnectException) {
                        LikeDisLikeArtist.this.onFailure(t, -300);
                    } else {
                        LikeDisLikeArtist.this.onFailure(t, -200);
                    }
                }

                @Override
                public void onResponse(Call<BaseResponseData> call, final Response<BaseResponseData> response) {
                    final APIResponse apiResp = new APIResponse(response.body(), null);
                    // Success requires a body, and with Retrofit a body exists only for 2xx
                    // replies.
                    if(response.body()!=null){
                        apiResp.setSuccess(response.isSuccessful());
                    }else {
                        apiResp.setSuccess(false);
                    }
                    LikeDisLikeArtist.this.onResponse(apiResp);
                }
            });
    }
}
