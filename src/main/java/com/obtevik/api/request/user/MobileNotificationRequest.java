/*
 * Saves the user's mobile notification preferences on the server and hands the returned
 * NotificationDataList to the caller. The eight preference strings in Params are sent positionally
 * together with the session id, in the order the constructor receives them. The reply is wrapped
 * in an APIResponse whose success flag is the HTTP status. Unlike the login requests, no message
 * is copied from the body. Network failures are split into two error codes before reaching
 * onFailure.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.NotificationDataList;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNotificationRequest extends APIRequest {
    private Params params;

    public MobileNotificationRequest(Params params,APICallback<NotificationDataList> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // The argument order must match saveMobileNotifications' parameter order exactly. All
        // eight are Strings, so a swap still compiles but sends a value under the wrong
        // preference.
        Call<NotificationDataList> call = api.getInstance().obtevikAPIService.saveMobileNotifications(sessionId,
                params.followsMe, params.artist_i_follow, params.recommendations, params.share_with_me,
                params.show_i_follow, params.new_follower, params.music_rec, params.new_on_sun);
        call.enqueue(new Callback<NotificationDataList>() {
            @Override
            public void onResponse(Call<NotificationDataList> call, Response<NotificationDataList> resp) {
                // On a non-2xx status the body is null, and the caller gets a null payload with
                // success false.
                APIResponse apiResponse = new APIResponse<>(resp.body(), null);

                apiResponse.setSuccess(resp.isSuccessful());
                MobileNotificationRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<NotificationDataList> call, Throwable t) {

                t.getMessage();
                t.printStackTrace();
                // -300 for an unknown host or refused connection, -200 otherwise.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    MobileNotificationRequest.this.onFailure(t, -300);
                } else
                    MobileNotificationRequest.this.onFailure(t, -200);
            }
        });

    }

    /**
     * Each field holds one preference value as a string, and no check is made on the values before
     * they are sent.
     */
    public static class Params {
        String followsMe;
        String artist_i_follow;
        String recommendations;
        String share_with_me;
        String show_i_follow;
        String new_follower;
        String music_rec;
        String new_on_sun;

        public Params(String followsMe,String artist_i_follow,String recommendations,
                      String share_with_me,String show_i_follow,String new_follower,
                      String music_rec,String new_on_sun) {
            this.followsMe = followsMe;
            this.artist_i_follow = artist_i_follow;
            this.recommendations = recommendations;
            this.share_with_me = share_with_me;
            this.show_i_follow = show_i_follow;
            this.new_follower = new_follower;
            this.music_rec = music_rec;
            this.new_on_sun = new_on_sun;
        }
    }
}
