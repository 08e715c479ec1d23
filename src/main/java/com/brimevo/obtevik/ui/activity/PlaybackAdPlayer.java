/*
 * Implements the IMA video ad player by playing ad URLs in the activity's videoView, keeping all
 * of its state in fields on the VideoPlaybackActivity. The SDK registers callbacks into the
 * activity's shared adCallbackList and then calls loadAd to record the ad. playAd loads the URL,
 * starts a 250 ms polling timer, reports ad metadata to analytics and installs the ad's prepared,
 * completion and error listeners. stopAd cancels that timer, so a later playAd can start a fresh
 * one.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.analytics.AnalyticsManager;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.obtevik.util.ObtevikPrefs;

import java.net.CookieManager;
import java.util.Map;
import java.util.Timer;

public final class PlaybackAdPlayer implements VideoAdPlayer {

    public final VideoPlaybackActivity activity;

    public PlaybackAdPlayer(VideoPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // Callbacks go into the activity's list, where other code on the activity can reach them.
        activity.adCallbackList.add(videoAdPlayerCallback);
    }

    @Override
    public final VideoProgressUpdate getAdProgress() {
        long pos;
        try {
            // If videoView throws, the position falls back to 0 so IMA still gets an update. The
            // duration comes from reportedAdDuration.
            pos = activity.videoView.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            pos = 0L;
        }
        return new VideoProgressUpdate(pos, activity.reportedAdDuration);
    }

    @Override
    public final int getVolume() {
        int adVolume = VideoPlaybackActivity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = VideoPlaybackActivity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer math turns the music stream level into a percentage: level 7 of 15 gives 700 /
        // 15 = 46.
        return adVolume * 100 / maxVolume;
    }

    @Override
    public final void loadAd(AdMediaInfo adInfo, AdPodInfo adPodInfo) {
        // loadAd only records the ad; nothing plays until playAd.
        activity.currentAdMediaInfo = adInfo;
        // The pod's total count goes to adRetryCount and the ad's position to adCount; a pod of 3
        // ads at position 2 stores 3 and 2.
        activity.adRetryCount = adPodInfo.getTotalAds();
        activity.adCount = adPodInfo.getAdPosition();

    }

    @Override
    public final void pauseAd(AdMediaInfo mediaInfo) {
    }

    @Override
    public final void playAd(AdMediaInfo adInfo) {
        // The ad events are sent and pending messages cleared before the finishing check, so they
        // happen even for a closing activity.
        activity.sendAdResponseEvent();
        activity.sendAdPlayEvent();
        activity.clearPendingMessages();
        String url = adInfo.getUrl();
        // Because this is set to "0", the duration below is 0.0 and hasDuration stays false.
        activity.analyticsSource = "0";

        // Subtitles are hidden and disabled for the ad.
        if (activity.subtitleView != null && activity.subtitleView.getVisibility() == View.VISIBLE) {
            activity.subtitleView.setVisibility(View.INVISIBLE);
        }
        activity.subtitlesEnabled = false;
        // A finishing or releasing activity gets no URL, timer, analytics or listeners.
        if (!activity.isFinishing() && !activity.isReleasing) {
            Uri uri = Uri.parse(url);
            // The video surface is placed in the media-overlay layer, then made visible and
            // focused before the URL is set.
            activity.videoView.setZOrderMediaOverlay(true);
            activity.videoView.setVisibility(View.VISIBLE);
            activity.videoView.requestFocus();
            activity.videoView.setVideoURI(uri);

            boolean hasDuration = false;

            try {
                // The timer is created only while progressTimer is null, so ads that follow reuse
                // it until stopAd clears it; PollingTask first runs after 250 ms and then every
                // 250 ms.
                if (activity.progressTimer == null) {
                    activity.progressTimer = new Timer();
                    PollingTask progressUpdateTask = new PollingTask(activity, 0);
                    activity.progressTimer.schedule(progressUpdateTask, 250L, 250L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AnalyticsManager analyticsManager = activity.playerController;
            if (analyticsManager != null) {
                // The ad break is opened with two fixed sample strings.
                analyticsManager.startAdBreak("sample Data", "Sample Data 2");
                // analyticsType is read from prefs only while empty, and a value carrying the
                // failure phrase is logged and replaced by a fixed default name.
                if (activity.analyticsType.isEmpty()) {
                    String tvProperties = ObtevikPrefs.getInstance().getTvProperties();
                    activity.analyticsType = tvProperties;
                    if (tvProperties.contains("failed to update analytics type")) {
                        VideoPlaybackActivity.logPlaybackError(activity.analyticsType);
                        activity.analyticsType = "Conviva";
                    }

                }
                if (activity.adsManager != null) {
                    if (activity.adsManager.getCurrentAd() != null) {
                        AnalyticsManager manager = AnalyticsManager.initialize(activity.analyticsType);
                        String title = activity.adsManager.getCurrentAd().getTitle();
                        if (Double.parseDouble(activity.analyticsSource) > 0) {
                            hasDuration = true;
                        }
                        double duration = hasDuration ? Double.parseDouble(activity.analyticsSource) : 0.0;
                        // A null ad URL is reported as "NA".
                        String adUrl = url != null ? url : "NA";
                        StringBuilder sb = new StringBuilder();
                        ObtevikPrefs.getInstance();

                        // Appending to an empty StringBuilder turns the user id into a string.
                        Map metadata = manager.setContentMetadata(title, duration, "NA", adUrl, false, sb.append(ObtevikPrefs.getUserId()).toString(), true);

                        activity.playerController.reportAdLoaded(metadata);
                        String adId = activity.adsManager.getCurrentAd().getAdId();
                        // The position label is kept in adRollLabel: empty, or "Pre-roll"
                        // before playback starts, means "Pre-roll", started playback means
                        // "Post-roll", anything else means "Mid-roll". After this, later ads
                        // never see an empty value.
                        if (TextUtils.isEmpty(activity.adRollLabel)
                                || ("Pre-roll".equals(activity.adRollLabel) && !activity.isPlaybackStarted)) {
                            activity.adRollLabel = "Pre-roll";
                        } else if (activity.isPlaybackStarted) {
                            activity.adRollLabel = "Post-roll";
                        } else {
                            activity.adRollLabel = "Mid-roll";
                        }
                        analyticsManager.setAdMetadata(adId, "Google Ad", activity.adRollLabel, "NA", activity.adsManager.getCurrentAd().getAdId(), activity.adsManager.getCurrentAd().getAdId());
                    }
                }
            }
            // The ad is marked active, then the previous prepared, completion and error listeners
            // are replaced; the completion and error listeners use kind 1.
            activity.isAdActive = true;
            activity.videoView.setOnPreparedListener(new PlaybackPreparedListener(activity, url));
            activity.videoView.setOnCompletionListener(new VideoCompletionListener(activity, 1));
            activity.videoView.setOnErrorListener(new VideoErrorListener(activity, 1));
            return;
        }
    }

    @Override
    public final void release() {
        // Only the post-roll flag is reset; the timer and listeners are left as they are.
        activity.isPostRollPlayed = false;
    }

    @Override
    public final void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // Removes the callback from the same shared list that addCallback fills.
        activity.adCallbackList.remove(videoAdPlayerCallback);
    }

    @Override
    public final void stopAd(AdMediaInfo streamInfo) {
        // Only the progress timer is stopped and nulled; videoView is not stopped here.
        CookieManager manager = VideoPlaybackActivity.cookieManager;
        if (activity.progressTimer != null) {
            activity.progressTimer.cancel();
            activity.progressTimer = null;
        }
    }
}
