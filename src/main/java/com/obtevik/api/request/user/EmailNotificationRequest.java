/*
 * Saves eight email-notification settings for the session user and relays the NotificationDataList
 * reply. Params is filled once through its constructor and read by execute. Each value is sent as
 * the exact string supplied, so no conversion or validation happens here. Network-level failures
 * map to -300 and every other failure to -200.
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

public class EmailNotificationRequest extends APIRequest {

    /**
     * Must be non-null before execute runs, because every argument of the call is read from it.
     */
    private Params params;

    public EmailNotificationRequest(Params params, APICallback<NotificationDataList> apiCallback) {
        super(apiCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {

        // The key is read when execute runs, so the request uses whichever session is current at
        // that moment.
        String clientKey = SessionHelper.getClientKey();

        // Arguments are positional and all are Strings. Swapping two of them still compiles but
        // saves each value under the wrong setting, so this order must match
        // saveEmailNotifications and the Params constructor.
        Call<NotificationDataList> call = obtevikAPI.getInstance().obtevikAPIService.saveEmailNotifications(
                clientKey, params.followsMe,
                params.artist_i_follow, params.recommendations,
                params.share_with_me, params.show_i_follow,
                params.new_follower, params.music_rec, params.new_on_sun);

        // Asynchronous: the callbacks below run after execute has returned.
        call.enqueue(new Callback<NotificationDataList>() {
            @Override
            public void onFailure(Call<NotificationDataList> call, Throwable t) {
                t.printStackTrace();
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    EmailNotificationRequest.this.onFailure(t, -300);
                }else {
                    EmailNotificationRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<NotificationDataList> call, Response<NotificationDataList> response) {
                // The body is wrapped even when it is null, as it is for a non-2xx reply.
                APIResponse apiResponse = new APIResponse( response.body(), null);
                response.body();
                // Success is taken from the HTTP status code alone.
                apiResponse.setSuccess(response.isSuccessful());
                EmailNotificationRequest.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * Holds the eight setting values as plain strings. A null value is kept and sent unchanged.
     */
    public static class Params {

        /**
         * The parameter order matches the order of the API call in execute, so values pass
         * straight through by position.
         */
        public Params(String followsMe, String artist_i_follow,  String recommendations, String share_with_me, String show_i_follow,String new_follower,
                      String music_rec, String new_on_sun){
            this.followsMe = followsMe;
            this.artist_i_follow = artist_i_follow;
            this.recommendations = recommendations;
            this.share_with_me = share_with_me;
            this.show_i_follow =show_i_follow;
            this.new_follower = new_follower;
            this.music_rec = music_rec;
            this.new_on_sun = new_on_sun;
        }

        String followsMe;
        String artist_i_follow;
        String recommendations;
        String share_with_me;
        String show_i_follow;
        String new_follower;
        String music_rec;
        String new_on_sun;
    }

}
