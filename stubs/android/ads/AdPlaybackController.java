package ads;

import android.view.View;

import androidx.appcompat.app.PlaybackTimer;

import app.vast.MediaCreative;
import app.vast.MediaSource;
import app.vast.TypedHandler;
import app.vast.VastAd;

import com.brimevo.obtevik.ui.activity.PreparedListener;
import com.brimevo.obtevik.ui.activity.VideoCompletionListener;
import com.brimevo.obtevik.ui.activity.VideoErrorListener;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;

/**
 * Stand-in for the ad SDK's ad player (the decompiled ads/AdPlaybackController needs the SDK's
 * break and loader internals): it plays the pre-roll's media file in the activity's VideoView with
 * the app's own prepared/completion/error listeners, fires the quartile and complete tracking when
 * the ad ends, and then lets the session start content.
 */
public final class AdPlaybackController {
    private static final AdEvent2[] QUARTILES = {AdEvent2.CREATIVE_FIRST_QUARTILE, AdEvent2.CREATIVE_MID_POINT, AdEvent2.CREATIVE_THIRD_QUARTILE};
    public VastAd currentAd;
    public int adStatus = 1;
    public TypedHandler tracker;
    public int progressStage;
    public PlaybackTimer playbackTimer = new PlaybackTimer();
    public ManagedSession session;

    public AdPlaybackController(ManagedSession session, VastAd ad) {
        this.session = session;
        this.currentAd = ad;
        this.tracker = session.adClient;
    }

    public void startAdPlayback(VideoPlaybackActivity activity) {
        activity.adPlaybackHelper = this;
        String url = ((MediaSource) getCurrentCreative().mediaFiles.get(0)).uri.toString();
        activity.isAdActive = true;
        activity.hideControls();
        activity.videoView.setVisibility(View.VISIBLE);
        activity.videoView.setOnPreparedListener(new PreparedListener(activity, url));
        activity.videoView.setOnCompletionListener(new VideoCompletionListener(activity, 0));
        activity.videoView.setOnErrorListener(new VideoErrorListener(activity, 0));
        activity.videoView.setVideoPath(url);
    }

    public static void resetDebugLog() {
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    public MediaCreative getCurrentCreative() {
        return currentAd == null ? null : (MediaCreative) currentAd.linearCreatives.get(0);
    }

    public void reportInvalidState(String message) {
    }

    public void onAdFailed(int reason) {
        tracker.trackError(reason, getCurrentCreative());
        end();
    }

    public void onAdFinished() {
        if (adStatus != 2) {
            return;
        }
        for (int i = progressStage; i < 3; i++) {
            tracker.trackEvent(QUARTILES[i], getCurrentCreative());
        }
        tracker.trackEvent(AdEvent2.CREATIVE_COMPLETE, getCurrentCreative());
        end();
    }

    public void onAdProgress(float seconds) {
        MediaCreative creative = getCurrentCreative();
        while (adStatus == 2 && progressStage < 3 && seconds >= (progressStage + 1) * creative.skipOffset / 4) {
            tracker.trackEvent(QUARTILES[progressStage++], creative);
        }
    }

    private void end() {
        adStatus = 3;
        currentAd = null;
        session.onAdBreakEnded();
    }
}
