/*
 * Handles MediaPlayer completion in VideoPlaybackActivity for two cases chosen by mode. Mode 0
 * finishes an ad: it sets the analytics time, sends the ad-ended event, resets ad state, hides the
 * controls, ends the ad and ad break on the player controller, and moves focus to the play/pause
 * button. Other modes stop the ad progress timer, notify content completion and every registered
 * ad callback, end the break only when adRetryCount equals adCount, and schedule errorRunnable
 * five seconds later.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.MediaPlayer;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.obtevik.util.ObtevikPrefs;

import java.util.Timer;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final VideoPlaybackActivity activity;

        public VideoCompletionListener(VideoPlaybackActivity videoPlaybackActivity, int mode) {
            this.mode = mode;
            this.activity = videoPlaybackActivity;
        }

        @Override
        public final void onCompletion(MediaPlayer mp) {
            switch (mode) {
                case 0: {
                    mp.getDuration();
                    mp.getCurrentPosition();
                    try {
                        // lastAnalyticsTime is set to the current time when either analytics flag
                        // has not fired yet. The flags are only read here, never changed.
                        if (!ObtevikPrefs.getInstance().isKafkaContentStartedFired()) {
                            activity.lastAnalyticsTime = System.currentTimeMillis();
                        }
                        if (!ObtevikPrefs.getInstance().isKafkaContentEventFired()) {
                            activity.lastAnalyticsTime = System.currentTimeMillis();
                        }
                        if (!ObtevikPrefs.getInstance().isKafkaContentStartedFired()) {
                            activity.lastAnalyticsTime = System.currentTimeMillis();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.sendAdEndedEvent();
                    activity.hideProgressBar();
                    activity.resetAdState();
                    activity.playbackSpeed2 = (float) 0;
                    activity.controlsView.setVisibility(View.GONE);
                    activity.autoPlayEnabled = false;
                    System.currentTimeMillis();
                    // isActive is cleared only when a controller exists, together with the STOPPED
                    // report and the endAd and endAdBreak pair; handleStateChange runs only after
                    // all of this.
                    if (activity.playerController != null) {
                        activity.isActive = false;
                        activity.playerController.reportAdPlaybackState("STOPPED");
                        activity.playerController.endAd();
                        activity.playerController.endAdBreak();
                    }
                    activity.handleStateChange();
                    activity.controlsFragment2.playPauseButton.requestFocus();
                    return;
                }
                default: {
                    try {
                        // The timer is cancelled and the field cleared so it cannot fire after the
                        // ad ends, and a later ad can create a new one.
                        Timer adProgressTimer = activity.adProgressTimer;
                        if (adProgressTimer != null) {
                            adProgressTimer.cancel();
                            activity.adProgressTimer = null;
                        }
                        activity.notifyContentComplete();
                        // Each registered ad player callback is told the current ad ended. An
                        // exception anywhere in this try skips the rest of its cleanup but not the
                        // steps after it.
                        for (VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback : activity.adCallbackList) {
                            videoAdPlayerCallback.onEnded(activity.currentAdMediaInfo);
                        }
                        activity.sendAdEndedEvent();
                        activity.hideProgressBar();
                        activity.resetAdState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The ad break ends only once the retry count has reached the ad count, for
                    // example 2 of 2.
                    if (activity.adRetryCount == activity.adCount && activity.playerController != null) {
                        activity.isActive = false;
                        activity.playerController.reportAdPlaybackState("STOPPED");
                        activity.playerController.endAd();
                        activity.playerController.endAdBreak();
                    }
                    // Removing the runnable before posting keeps at most one errorRunnable
                    // pending, and each completion restarts its 5000 ms delay.
                    activity.errorHandler.removeCallbacks(activity.errorRunnable);
                    activity.errorHandler.postDelayed(activity.errorRunnable, 5000);
                }
            }
        }
    }
