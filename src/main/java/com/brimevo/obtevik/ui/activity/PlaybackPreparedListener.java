/*
 * Runs when an ad's MediaPlayer is ready. It pauses any content player held in the activity's
 * static player field, starts the ad in the activity's videoView, and records ad state on the
 * activity. It then reports the ad to the player controller with analytics metadata and schedules
 * the activity's auto-pause action on the shared main handler. Finally it attaches a buffering
 * listener and calls onPlay on each registered ad callback. All state lives on the activity passed
 * in; this class keeps only that reference and the source id.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import app.analytics.AnalyticsManager;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.obtevik.util.ObtevikPrefs;

import java.util.Iterator;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final String sourceId;
    public final VideoPlaybackActivity activity;

    public PlaybackPreparedListener(VideoPlaybackActivity activity, String sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // Content playback is suspended and its controls hidden only when a content player exists,
        // and isLive is set to true in that case alone.
        if (VideoPlaybackActivity.player != null) {
            this.activity.surfaceView.setVisibility(View.GONE);
            VideoPlaybackActivity.player.pause();
            this.activity.pausePlayback();
            this.activity.controlsFragment2.hideControlsAndPreview();
            this.activity.isLive = true;
        }
        this.activity.videoView.start();
        this.activity.videoView.seekTo(1);
        this.activity.isPostRollPlayed = false;
        // Ad duration comes from videoView, while the seconds value used for analytics comes from
        // the prepared MediaPlayer.
        this.activity.adDuration = this.activity.videoView.getDuration();
        // Integer division drops the remainder, so 90500 ms gives 90.
        long timeInSeconds = mp.getDuration() / 1000;
        // Pending progress updates are cancelled before the ad is reported.
        this.activity.progressHandler.removeCallbacks(this.activity.progressAction);
        if (this.activity.playerController != null) {
            this.activity.isActive = true;
            try {
                // The analytics type is fetched from prefs only while still empty. If the returned
                // text carries the failure marker, it is logged and replaced by "Conviva".
                if (this.activity.analyticsType.isEmpty()) {
                    this.activity.analyticsType = ObtevikPrefs.getInstance().getTvProperties();
                    if (this.activity.analyticsType.contains("failed to update analytics type")) {
                        VideoPlaybackActivity.logPlaybackError(this.activity.analyticsType);
                        this.activity.analyticsType = "Conviva";
                    }
                }
                // This inner try keeps a metadata failure, such as there being no current ad, from
                // skipping the started and PLAYING reports below.
                try {
                    AnalyticsManager instance = AnalyticsManager.initialize(this.activity.analyticsType);
                    String title = this.activity.adsManager.getCurrentAd().getTitle();
                    String sourceId = "NA";
                    // A negative duration is clamped to 0.
                    double timeInSeconds2 = ((double) timeInSeconds) > 0.0d ? (double) timeInSeconds : 0.0d;
                    if (this.sourceId != null) {
                        sourceId = this.sourceId;
                    }
                    String enableAutoRecording;
                    // The viewer id is the user id as text when it is positive, otherwise the
                    // device id.
                    if (ObtevikPrefs.getInstance().getUserId() > 0) {
                        StringBuilder sb = new StringBuilder();
                        ObtevikPrefs.getInstance();
                        sb.append(ObtevikPrefs.getInstance().getUserId());
                        enableAutoRecording = sb.toString();
                    } else {
                        enableAutoRecording = ObtevikPrefs.getInstance().getDeviceId();
                    }
                    this.activity.playerController.reportAdLoaded(instance.setContentMetadata(title, timeInSeconds2, "NA", sourceId, false, enableAutoRecording, true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failure here or in the PLAYING report is caught by the outer try, so the
                // progress bar and ad flags below are still set.
                this.activity.playerController.reportAdStarted();
                this.activity.playerController.reportAdPlaybackState("PLAYING");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.activity.hideProgressBar();
        this.activity.isAdActive = true;
        this.activity.wasIntentRedirected = false;
        final Handler mainHandler = VideoPlaybackActivity.mainHandler;
        // Removing before posting leaves at most one pending copy of autoPauseAction from this
        // path on the main handler.
        mainHandler.removeCallbacks(this.activity.autoPauseAction);
        mainHandler.post(this.activity.autoPauseAction);
        mp.setOnBufferingUpdateListener(new BufferingUpdateListener(this, 1));
        // Each callback gets onPlay with the activity's currentAdMediaInfo.
        Iterator it = this.activity.adCallbackList.iterator();
        while (it.hasNext()) {
            ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onPlay(this.activity.currentAdMediaInfo);
        }
    }
}
