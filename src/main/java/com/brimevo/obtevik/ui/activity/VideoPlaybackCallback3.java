/*
 * Acts on the result of an API call for the playback activity, using the error code, message and
 * content id given at construction. A 403 read from the static JioZLAResponseData.code sends a
 * not-subscribed or upgrade-premium error to NonPremiumUserActivity and closes playback, and it
 * toasts the message for any other error code. Otherwise a body with an SSO token and a subscriber
 * id is stored in ObtevikPrefs. When autoAdvanceDelay is 0, a JioSubscriptionRenewal request then
 * runs with a RequestHandler that carries the content id and message. Failures and incomplete
 * bodies show the message as a toast.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.JioSubscriptionRenewal;
import com.obtevik.model.JioZLAResponseData;
import com.obtevik.util.ObtevikPrefs;
import app.callbacks.RequestHandler;

public final class VideoPlaybackCallback3 implements APICallback {
    public final VideoPlaybackActivity activity;
    /**
     * The error code picks the 403 branch. The message is the text toasted on every failure path
     * and is passed on to the renewal handler.
     */
    public final String errorCode;
    public final String message;
    public final String contentId;

    public VideoPlaybackCallback3(VideoPlaybackActivity videoPlaybackActivity, String errorCode, String message, String contentId) {
        this.activity = videoPlaybackActivity;
        this.errorCode = errorCode;
        this.message = message;
        this.contentId = contentId;
    }

    /**
     * Any failure only shows the stored message briefly and makes no retry.
     */
    @Override
    public final void onFailure(Throwable th, int i) {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(APIResponse aPIResponse) {
        String valueOf = String.valueOf(aPIResponse);
        // The code comes from a static field of JioZLAResponseData, not from this response, so it
        // holds whatever last set that field.
        int i = JioZLAResponseData.code;
        if (i == 403) {
            String errorCode = this.errorCode;
            // The match ignores case, so "err_upgrade_premium" also matches. A null errorCode
            // throws NullPointerException here.
            if (errorCode.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED") || errorCode.equalsIgnoreCase("ERR_UPGRADE_PREMIUM")) {
                VideoPlaybackActivity videoPlaybackActivity = this.activity;
                // Pending UI-handler callbacks and messages are dropped first, so none of them run
                // after the activity finishes below.
                videoPlaybackActivity.uiHandler.removeCallbacksAndMessages(null);
                videoPlaybackActivity.trackPlaybackEvent(errorCode);
                Intent intent = new Intent(videoPlaybackActivity, NonPremiumUserActivity.class);
                intent.putExtra("MOVIE_TAG", "");
                intent.setFlags(268435456);
                videoPlaybackActivity.startActivity(intent);
                videoPlaybackActivity.finish();
                return;
            }
            VideoPlaybackActivity videoPlaybackActivity2 = this.activity;
            Toast.makeText(videoPlaybackActivity2, this.message, Toast.LENGTH_SHORT).show();
        } else if (aPIResponse == null || aPIResponse.body() == null || ((JioZLAResponseData) aPIResponse.body()).ssoToken == null || ((JioZLAResponseData) aPIResponse.body()).sessionAttributes == null || ((JioZLAResponseData) aPIResponse.body()).sessionAttributes.getUser() == null || ((JioZLAResponseData) aPIResponse.body()).sessionAttributes.getUser().getSubscriberId() == null) {
            VideoPlaybackActivity videoPlaybackActivity3 = this.activity;
            Toast.makeText(videoPlaybackActivity3, this.message, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The token and subscriber id go into the same two fields that MainActivityApiCallback
            // clears on a code-200 sign-out response.
            ObtevikPrefs.getInstance().smartTvTitleText = ((JioZLAResponseData) aPIResponse.body()).ssoToken;
            ObtevikPrefs.getInstance().smartTvHint = ((JioZLAResponseData) aPIResponse.body()).sessionAttributes.getUser().getSubscriberId();
            // Renewal starts only when autoAdvanceDelay is 0. Any other value stores the token and
            // returns without showing anything.
            long j = this.activity.autoAdvanceDelay;
            if (j == 0) {
                VideoPlaybackActivity videoPlaybackActivity4 = this.activity;
                String str2 = this.contentId;
                String str3 = this.message;
                // The request is kept in the activity's subscriptionRenewal field before it
                // executes. RequestHandler gets code 10 together with the content id and message.
                videoPlaybackActivity4.subscriptionRenewal = new JioSubscriptionRenewal(new RequestHandler(videoPlaybackActivity4, 10, str2, str3));
                APIService.getInstance().execute(videoPlaybackActivity4.subscriptionRenewal);
                return;
            }
        }
    }
}
