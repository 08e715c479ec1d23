/*
 * Starts an ad video once its MediaPlayer is prepared and switches the playback activity into ad
 * mode. It pauses any main player, reports the ad to the analytics player controller, and updates
 * the title and auto-pause handling. It then moves the ad controller from status 1 to 2 while
 * firing impression and creative tracking events and restarting its timer. Finally it installs a
 * kind-0 BufferingUpdateListener, so buffering toggles the progress bar.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.app.PlaybackTimer;

import ads.AdEvent2;
import ads.AdPlaybackController;
import app.analytics.AnalyticsManager;
import app.ui.nav.ContentTrack;
import app.vast.TypedHandler;

import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.Calendar;
import java.util.Map;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlaybackActivity activity;
    /**
     * Source label sent to analytics; a null value is sent as NA.
     */
    public final String source;

    public PreparedListener(VideoPlaybackActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        VideoPlaybackActivity activity = this.activity;
        activity.videoView.start();
        // seekTo(1) runs right after start and moves playback to the 1 ms position.
        activity.videoView.seekTo(1);
        if (activity.adPlaybackHelper.isOverlayEnabled()) {
            activity.controlsView.setBackground(activity.context.getDrawable(R.drawable.gradient2));
            activity.controlsView.setPadding(8, 8, 8, 8);
            activity.controlsView.setVisibility(View.VISIBLE);
        }
        // The duration in whole seconds as a string, by integer division; for example, 95400 ms
        // gives "95". It is stored in currentLanguage.
        activity.currentLanguage = "" + mp.getDuration() / 1000;
        // When the static main player exists, its surface is hidden and it is paused so only the
        // ad plays, and isLive is set.
        if (VideoPlaybackActivity.player != null) {
            activity.surfaceView.setVisibility(View.GONE);
            VideoPlaybackActivity.player.pause();
            activity.pausePlayback();
            activity.controlsFragment2.hideControlsAndPreview();
            activity.isLive = true;
        }
        if (activity.playerController != null) {
            activity.isActive = true;
            // analyticsType is loaded from preferences only while it is empty. A value containing
            // the failure text is logged and replaced with a fixed default.
            if (activity.analyticsType.isEmpty()) {
                activity.analyticsType = ObtevikPrefs.getInstance().getTvProperties();
                if (activity.analyticsType.contains("failed to update analytics type")) {
                    VideoPlaybackActivity.logPlaybackError(activity.analyticsType);
                    activity.analyticsType = "Conviva";
                }
            }
            AnalyticsManager analyticsEngine = AnalyticsManager.initialize(activity.analyticsType);
            String adUrl = activity.adPlaybackHelper.currentAd.tracking;
            // Negative values and zero become 0.0, so "-3" gives 0.0 while "12.5" stays 12.5.
            double parseDouble = Double.parseDouble(activity.analyticsSource) > 0.0d ? Double.parseDouble(activity.analyticsSource) : 0.0d;
            String source = this.source;
            if (source == null) {
                source = "NA";
            }
            String userKey;
            ObtevikPrefs.getInstance();
            // A positive user id is used as the viewer key, so 42 becomes "42"; otherwise the
            // device id is used.
            if (ObtevikPrefs.getUserId() > 0) {
                ObtevikPrefs.getInstance();
                userKey = "" + ObtevikPrefs.getUserId();
            } else {
                ObtevikPrefs.getInstance();
                userKey = ObtevikPrefs.getDeviceId();
            }
            Map contentMetadata = analyticsEngine.setContentMetadata(adUrl, parseDouble, "NA", source, false, userKey, true);
            // The player controller is told the ad loaded, started and is PLAYING, in that order.
            activity.playerController.reportAdLoaded(contentMetadata);
            activity.playerController.reportAdStarted();
            activity.playerController.reportAdPlaybackState("PLAYING");
        }
        activity.hideProgressBar();
        activity.isAdActive = true;
        activity.isAdsEnabled = false;
        String adTitle = activity.adPlaybackHelper.currentAd.title;
        // A title of tobacco_disclaimer, in any case, makes titleView invisible but keeps its
        // space; any other title, or none, shows it.
        if (adTitle == null || !adTitle.equalsIgnoreCase("tobacco_disclaimer")) {
            activity.titleView.setVisibility(View.VISIBLE);
        } else {
            activity.titleView.setVisibility(View.INVISIBLE);
        }
        // Removing before posting leaves exactly one autoPauseAction queued on the main handler,
        // however often onPrepared runs.
        VideoPlaybackActivity.mainHandler.removeCallbacks(activity.autoPauseAction);
        VideoPlaybackActivity.mainHandler.post(activity.autoPauseAction);
        AdPlaybackController adPlaybackController = activity.adPlaybackHelper;
        // The ad controller must be in status 1 here; any other status is reported, and no
        // tracking or timer update happens. Status 1 becomes 2 before the events fire.
        if (adPlaybackController.adStatus != 1) {
            adPlaybackController.reportInvalidState("Did not expect ad to start playing ");
        } else {
            adPlaybackController.adStatus = 2;
            adPlaybackController.getCurrentCreative();
            TypedHandler typedHandler = adPlaybackController.tracker;
            typedHandler.trackEvent(AdEvent2.AD_IMPRESSION, adPlaybackController.currentAd);
            if (ContentTrack.getInstance() != null) {
                ContentTrack.getInstance();
            }
            typedHandler.trackEvent(AdEvent2.AD_IMPRESSION_VIEW_UNDETERMINED, adPlaybackController.currentAd);
            typedHandler.trackEvent(AdEvent2.CREATIVE_VIEW, adPlaybackController.getCurrentCreative());
            typedHandler.trackEvent(AdEvent2.CREATIVE_START, adPlaybackController.getCurrentCreative());
            AdPlaybackController.resetDebugLog();
            adPlaybackController.progressStage = 0;
            // The timer is stopped, given a new start time in epoch milliseconds, then restarted.
            PlaybackTimer timer = adPlaybackController.playbackTimer;
            timer.running = false;
            timer.startTime = Calendar.getInstance().getTimeInMillis();
            timer.running = true;
        }
        // Registered last, after the progress bar has been hidden, so later buffering updates
        // below 100 can show it again.
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this, 0));
    }
}
