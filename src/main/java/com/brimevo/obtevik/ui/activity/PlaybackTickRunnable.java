/*
 * Holds the jobs that the playback activity posts to its handlers, with a mode code choosing one
 * of them. Modes 0, 8 and 9 re-post themselves on auxHandler, hideHandler and callbackHandler,
 * which makes repeating loops for the up-next countdown card, progress analytics and a concurrency
 * ping. While autoPlayFlag holds, mode 12 and the default branch post a fresh runnable every 500
 * ms that seeks the controls forward (12) or backward (13). The other modes run once: flag
 * updates, ad failure or finish handling, ad skips, and in mode 11 a position snapshot with stall
 * accounting, analytics set-up and ad cue-point or ad-timer updates.
 */
package com.brimevo.obtevik.ui.activity;

import ads.AdPlaybackController;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.VideoView;

import app.analytics.AnalyticsManager;
import androidx.fragment.app.Fragment;
import app.profile.ErrorListener;
import analytics.AdAwarePlayer;
import network.ConnectionUtils;
import com.brimevo.obtevik.ui.fragment.FragmentMarker;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.views.ThumbnailView;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import player.VideoPlayer;
import app.display.ContentHistoryTracker;
import app.display.PlaybackUtils;

import java.net.CookieManager;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PlaybackTickRunnable implements Runnable {

    /**
     * Chooses the branch in run(). Values 12 and 13 are also posted by the runnable itself for its
     * seek loops, and any value above 12 falls to the backward-seek default branch.
     */
    public final int mode;
    public final VideoPlaybackActivity activity;

    public PlaybackTickRunnable(VideoPlaybackActivity videoPlaybackActivity, int mode) {
        this.mode = mode;
        this.activity = videoPlaybackActivity;
    }

    @Override
    public final void run() {
        VideoPlaybackActivity activity = this.activity;
        long delayMs = 0L;
        switch (mode) {
            case 0:
                // With no player, no exoPlayer or an ad playing, the countdown does no work and
                // just tries again in one second, which keeps the loop alive.
                if (VideoPlaybackActivity.player == null || activity.exoPlayer == null || activity.exoPlayer.isPlayingAd()) {
                    activity.auxHandler.postDelayed(this, 1000L);
                    return;
                }
                long duration = VideoPlaybackActivity.player.getDuration();
                long currentPosition = VideoPlaybackActivity.player.getCurrentPosition();
                VideoPlayer subject = (VideoPlayer) VideoPlaybackActivity.player.subject;
                if (subject != null) {
                    ((AdAwarePlayer) subject).getBufferedPosition();
                }
                VideoPlayer subject2 = (VideoPlayer) VideoPlaybackActivity.player.subject;
                if (subject2 != null) {
                    ((AdAwarePlayer) subject2).getContentPosition();
                }
                // The up-next card sits on the controls fragment, and when the card is absent this
                // pass only re-posts.
                FragmentMarker fragmentMarker = activity.controlsFragment2.thumbnailView;
                if (fragmentMarker != null) {
                    // Whole seconds to the end, by integer division that truncates toward zero:
                    // 95,400 ms left gives 95, and a position up to 999 ms past the duration still
                    // gives 0.
                    long secondsLeft = (duration - currentPosition) / 1000;
                    ThumbnailView thumbnailView = (ThumbnailView) fragmentMarker;
                    if (thumbnailView.autoPlayEnabled) {
                        // A negative count, meaning at least a full second past the duration,
                        // resets the card to hidden, not started and not dismissed.
                        if (secondsLeft >= 0) {
                            // The countdown length comes from the preferences, 15 seconds when unset
                            int countdown = ObtevikPrefs.getInstance().autoPlayCountdown;
                            int defaultCountdown = 15;
                            // The card shows only in the last N seconds, where N is the preference
                            // or 15 when it is 0. With N = 15, that means secondsLeft from 0 to 14.
                            if (secondsLeft <= (countdown == 0 ? 15 : countdown) - 1) {
                                // A dismissed card stays hidden for the rest of the window and
                                // shows again only after the else branch below clears isDismissed.
                                if (!thumbnailView.isDismissed) {
                                    ErrorListener errorListener = thumbnailView.listener;
                                    if (errorListener != null) {
                                        VideoPlaybackActivity videoPlaybackActivity2 = ((PlaybackErrorListener) errorListener).activity;
                                        // If the listener's activity is not playing, shows an
                                        // overlay or blocks input, the card is hidden and
                                        // isCountdownStarted is cleared. The progress animation
                                        // then starts afresh on the first pass after playback
                                        // resumes.
                                        if (!videoPlaybackActivity2.isPlayerPlaying() || videoPlaybackActivity2.isOverlayShown || videoPlaybackActivity2.isInputBlocked) {
                                            thumbnailView.isCountdownStarted = false;
                                            thumbnailView.setVisibility(View.GONE);
                                            activity.auxHandler.postDelayed(this, 1000L);
                                            return;
                                        }
                                    }
                                    // The controls fragment's view is hidden while the card shows.
                                    ErrorListener errorListener2 = thumbnailView.listener;
                                    if (errorListener2 != null) {
                                        Fragment fragment = ((PlaybackErrorListener) errorListener2).activity.controlsFragment2;
                                        if (fragment != null) {
                                            fragment.getView().setVisibility(View.GONE);
                                        }
                                    }
                                    thumbnailView.setVisibility(View.VISIBLE);
                                    // Updated on every pass, so the text steps down once a second,
                                    // for example "Starting in 9 sec" and then "Starting in 8
                                    // sec".
                                    thumbnailView.countdownText.setText("Starting in " + secondsLeft + " sec");
                                    // Focus, the started flag and the animator are set only on the
                                    // first pass of a countdown, and later passes change just the
                                    // text.
                                    if (!thumbnailView.isCountdownStarted) {
                                        thumbnailView.playNextButton.requestFocus();
                                        thumbnailView.isCountdownStarted = true;
                                        int countdown2 = ObtevikPrefs.getInstance().autoPlayCountdown;
                                        if (secondsLeft >= (countdown2 == 0 ? 15 : countdown2)) {
                                            int countdown3 = ObtevikPrefs.getInstance().autoPlayCountdown;
                                            secondsLeft = countdown3 != 0 ? countdown3 : defaultCountdown;
                                        }
                                        // ObjectAnimator sets the "progress" property by calling a
                                        // setProgress(float) setter on the progress view, stepping
                                        // from 0 to 100.
                                        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(thumbnailView.progressView, "progress", 0.0f, 100.0f);
                                        // The bar fills in the seconds left, so it reaches 100 as
                                        // the countdown reaches 0. For example, secondsLeft = 10 gives
                                        // 10,000 ms.
                                        ofFloat.setDuration(secondsLeft * 1000L);
                                        // A linear rate keeps the bar in step with the
                                        // once-a-second text.
                                        ofFloat.setInterpolator(new LinearInterpolator());
                                        ofFloat.start();
                                    }
                                }
                            } else {
                                // With more than N-1 seconds left, the card is reset and hidden.
                                // Because isDismissed is cleared here, seeking back out of the
                                // window lets the card show again later.
                                thumbnailView.isCountdownStarted = false;
                                thumbnailView.isDismissed = false;
                                thumbnailView.setVisibility(View.GONE);
                            }
                        } else {
                            thumbnailView.isCountdownStarted = false;
                            thumbnailView.isDismissed = false;
                            thumbnailView.setVisibility(View.GONE);
                        }
                    } else {
                        // With autoplay off the card is only hidden, and its started and dismissed
                        // flags keep their values.
                        thumbnailView.setVisibility(View.GONE);
                    }
                }
                // Every path of mode 0 ends in a one-second re-post on auxHandler, so the
                // countdown keeps ticking once a second.
                activity.auxHandler.postDelayed(this, 1000L);
                return;
            case 1:
                activity.isControlsVisible = true;
                return;
            case 2:
                // An ad failure with code 2 is reported only when the country code is "IN" in any
                // letter case, and an empty or different code does nothing. Exceptions from the
                // controller are printed and swallowed.
                if (activity.countryCode.isEmpty() || !activity.countryCode.equalsIgnoreCase("IN")) {
                    return;
                }
                AdPlaybackController adPlaybackController = activity.adPlaybackHelper;
                if (adPlaybackController != null) {
                    try {
                        adPlaybackController.onAdFailed(2);
                        return;
                    } catch (Exception e10) {
                        e10.printStackTrace();
                        return;
                    }
                }
                return;
            case 3:
                // Swaps the poster for the controller and video view, unblocks input and enables
                // ads. The video view is set visible and then gone, so it ends hidden when
                // startPlayback2() runs.
                activity.posterImage.setVisibility(View.GONE);
                activity.controllerView.setVisibility(View.VISIBLE);
                activity.videoView.setVisibility(View.VISIBLE);
                CookieManager cookieManager = VideoPlaybackActivity.cookieManager;
                activity.isInputBlocked = false;
                activity.isAdsEnabled = true;
                activity.videoView.setVisibility(View.GONE);
                activity.startPlayback2();
                return;
            case 4:
                // Ends a VideoView ad: the ad is marked inactive, its view is stopped, the
                // controller is told the ad finished, and main playback is stopped if it had
                // started.
                activity.posterImage.setVisibility(View.GONE);
                activity.controllerView.setVisibility(View.VISIBLE);
                activity.videoView.setVisibility(View.VISIBLE);
                activity.isAdActive = false;
                activity.videoView.stopPlayback();
                // This cancels the pending autoPauseAction that mode 11 posts on the same handler
                // 400 ms ahead.
                VideoPlaybackActivity.playbackHandler.removeCallbacks(activity.autoPauseAction);
                AdPlaybackController adPlaybackController2 = activity.adPlaybackHelper;
                if (adPlaybackController2 != null) {
                    try {
                        adPlaybackController2.onAdFinished();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
                if (activity.isPlaybackStarted) {
                    activity.stopPlayback();
                    return;
                }
                return;
            case 5:
                // Skips the current ad through the AdsManager, then releases playback and clears
                // isPostRollPlayed. A failing skip is printed, and the release still runs.
                try {
                    AdsManager adsManager = activity.adsManager;
                    if (adsManager != null) {
                        adsManager.skip();
                    }
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
                VideoPlaybackActivity.releasePlayback(activity);
                activity.isPostRollPlayed = false;
                return;
            case 6:
                // Same steps as mode 5.
                try {
                    AdsManager adsManager2 = activity.adsManager;
                    if (adsManager2 != null) {
                        adsManager2.skip();
                    }
                } catch (Exception e14) {
                    e14.printStackTrace();
                }
                VideoPlaybackActivity.releasePlayback(activity);
                activity.isPostRollPlayed = false;
                return;
            case 7:
                activity.performPendingAction();
                return;
            case 8:
                try {
                    String minsForAnalytics = activity.minsForAnalytics;
                    // The interval is given in seconds, so "30" gives 30,000 ms. Null or empty
                    // gives 0. If parsing throws, delayMs keeps 0, and the re-post below then has
                    // no delay.
                    if (minsForAnalytics == null || Objects.equals(minsForAnalytics, "")) {
                        delayMs = 0;
                    } else {
                        // For example "30" gives 30,000 ms.
                        delayMs = ((long) Integer.parseInt(minsForAnalytics)) * 1000;
                    }
                    // With a null elapsedClock, elapsed keeps its previous value.
                    ContentHistoryTracker clock = activity.elapsedClock;
                    if (clock != null) {
                        // Both terms are in seconds: the elapsed time less the seconds spent stalled.
                        activity.elapsed = clock.getElapsedSeconds() - activity.stalledSeconds;
                    }
                    ObtevikPrefs.getInstance().getClass();
                    // Progress analytics are sent only after the content-started event has fired
                    // and with a positive interval, while an interval of 0 still re-posts, with no
                    // delay.
                    if (ObtevikPrefs.isKafkaContentStartedFired() && delayMs > 0) {
                        activity.sendProgressAnalytics();
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                }
                // The re-post happens even after a caught exception, so the analytics loop keeps
                // running on hideHandler.
                activity.hideHandler.postDelayed(this, delayMs);
                return;
            case 9:
                try {
                    // adDelay is the ping interval in seconds, parsed the same way as mode 8: "60"
                    // gives 60,000 ms, and null, empty or unparsable input gives 0.
                    String adDelay = activity.adDelay;
                    if (adDelay == null || Objects.equals(adDelay, "")) {
                        delayMs = 0;
                    } else {
                        delayMs = ((long) Integer.parseInt(adDelay)) * 1000;
                    }
                    if (delayMs > 0) {
                        // The "Ping" concurrency update goes out only with a positive interval and
                        // carries the current card's _id.
                        PlaybackUtils.sendConcurrencyUpdate(activity.activity, activity, activity, activity.cardData._id, "Ping");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Re-posts on callbackHandler whether or not the ping was sent or parsing failed.
                activity.callbackHandler.postDelayed(this, delayMs);
                return;
            case 10:
                // Clearing callbackPosted ends the stall state measured in mode 11 and lets passed
                // cue points be reported there again.
                activity.callbackPosted = false;
                return;
            case 11:
                VideoPlayer exoPlayer = VideoPlaybackActivity.player;
                if (exoPlayer != null) {
                    // A position of 0 counts as not started and leaves lastPosition2 and
                    // durationMs unchanged. durationMs is filled once, on the first pass with a
                    // nonzero position, and is kept after that.
                    if (exoPlayer.getCurrentPosition() != 0) {
                        activity.lastPosition2 = VideoPlaybackActivity.player.getCurrentPosition();
                        if (activity.durationMs == 0) {
                            activity.durationMs = VideoPlaybackActivity.player.getDuration();
                        }
                    }
                    // Posted again on each pass that has a player, and mode 4 removes it.
                    VideoPlaybackActivity.playbackHandler.postDelayed(activity.autoPauseAction, 400);
                    PlaybackControlsFragment controlsFragment;
                    View menuGrid;
                    // While a callback is pending or the menu grid is visible, stallStartMs stores
                    // the wall-clock ms of when this started, set only once.
                    if (activity.callbackPosted || ((controlsFragment = activity.controlsFragment2) != null && (menuGrid = controlsFragment.menuGrid) != null && menuGrid.getVisibility() == View.VISIBLE)) {
                        if (activity.stallStartMs == 0) {
                            activity.stallStartMs = System.currentTimeMillis();
                        }
                    } else {
                        // Stall time is added only when playback hasn't ended and no ad is active.
                        // Otherwise stallStartMs stays set, and a later qualifying pass counts
                        // from the original stamp.
                        if (activity.stallStartMs != 0 && !activity.isEnded && !activity.isAdActive) {
                            // Adds the whole seconds spent in that state. Stamped at 100 s and
                            // back at 130 s, stalledSeconds grows by 30.
                            activity.stalledSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + activity.stalledSeconds - TimeUnit.MILLISECONDS.toSeconds(activity.stallStartMs);
                            // Clearing the stamp lets the next stall start a new measurement.
                            activity.stallStartMs = 0L;
                        }
                    }
                    if (activity.isAdsEnabled) {
                        ObtevikPrefs.getInstance().getClass();
                        ObtevikPrefs.getUserId();
                        // analyticsType is read from the preferences only while it is empty. A
                        // value containing the failure text is logged and replaced with the fixed
                        // fallback "Conviva".
                        if (activity.analyticsType.isEmpty() && (activity.analyticsType = ObtevikPrefs.getInstance().getAnalyticsType()).contains("failed to update analytics type")) {
                            VideoPlaybackActivity.logPlaybackError(activity.analyticsType);
                            activity.analyticsType = "Conviva";
                        }
                        // The monitor is set up at most once and only for the "Mux" type.
                        // isAutoAdvance is set before the try, so a failed set-up is not retried.
                        if (activity.analyticsType.equals("Mux") && !activity.isAutoAdvance) {
                            activity.isAutoAdvance = true;
                            try {
                                PlaybackControlsFragment controlsFragment3 = activity.controlsFragment2;
                                controlsFragment3.seekBar.setVideoCurrentDuration(VideoPlaybackActivity.player.getDuration());
                                // The content address is passed without its query string, so
                                // "a.m3u8?t=1" gives "a.m3u8", and an empty address gives "na".
                                AnalyticsManager.initialize(activity.analyticsType).initMonitor(activity.activity, activity.videoView.getRootView(), String.valueOf(VideoPlaybackActivity.player.getCurrentPosition()), TextUtils.isEmpty(activity.contentUri.toString()) ? "na" : activity.contentUri.toString().split("\\?")[0], AnalyticsManager.initialize("").player);
                            } catch (Exception e15) {
                                e15.printStackTrace();
                            }
                        }
                    }
                }
                // An empty country code or any code other than "IN" goes to checkCuePointTrigger,
                // and only "IN" uses the inline ad handling below.
                if (activity.countryCode.isEmpty()) {
                    VideoPlaybackActivity.checkCuePointTrigger(activity);
                } else if (activity.countryCode.equalsIgnoreCase("IN")) {
                    // For "IN", with ads enabled the main player's position drives cue-point
                    // reporting. Otherwise, while a VideoView ad plays, that view drives the ad
                    // timer and the skip button.
                    if (activity.adsHelper != null || VideoPlaybackActivity.player != null) {
                        if (activity.isAdsEnabled) {
                            VideoPlayer player = VideoPlaybackActivity.player;
                            // Skipped at position 0 and while autoPlayFlag is set, which is the
                            // flag that keeps the seek loops of modes 12 and 13 running.
                            if (player != null && player.getCurrentPosition() != 0 && !activity.autoPlayFlag) {
                                activity.currentPositionMs = VideoPlaybackActivity.player.getCurrentPosition();
                                // Without a network, the controls fragment stores a network stop
                                // event and sends a network-loss event on each such pass.
                                if (!ConnectionUtils.isNetworkAvailable(activity.activity)) {
                                    activity.controlsFragment2.storeNetworkStopEvent();
                                    activity.controlsFragment2.sendNetworkLossEvent();
                                }
                                if (activity.adsHelper != null) {
                                    // Until an event is posted, the whole-second position is
                                    // reported on every pass; after that, only passed cue points
                                    // are reported.
                                    if (!activity.eventPosted) {
                                        activity.adsHelper.onPlaybackProgress(activity.currentPositionMs / 1000);
                                    }
                                    // The division happens before the cast, so 65,800 ms gives
                                    // 65.0.
                                    float positionSeconds = (float) (activity.currentPositionMs / 1000);
                                    // Report cue points that were passed, then drop them
                                    for (int size = activity.adSlots.size() - 1; size >= 0; size--) {
                                        // Walking from the end keeps the indices valid while
                                        // removing. A slot is reported only when it is strictly
                                        // below the position, eventPosted is set and no callback
                                        // is pending: slots 30 and 60 at 65 s are reported and
                                        // removed, 60 first.
                                        if (activity.adSlots.get(size) < positionSeconds && activity.eventPosted && !activity.callbackPosted) {
                                            activity.adsHelper.onPlaybackProgress(activity.adSlots.get(size));
                                            activity.adSlots.remove(size);
                                        }
                                    }
                                }
                            }
                        } else if (activity.isAdActive) {
                            VideoView videoView = activity.videoView;
                            if (videoView != null && videoView.getCurrentPosition() != 0) {
                                activity.adPositionMs = activity.videoView.getCurrentPosition();
                                long adDuration = activity.videoView.getDuration();
                                if (activity.adPlaybackHelper != null) {
                                    try {
                                        // Remaining ad time is duration minus position, formatted
                                        // for the "Ad: " label.
                                        String remaining = PlaybackUtils.formatTimeMillis(adDuration - (long) activity.adPositionMs);
                                        activity.adPlaybackHelper.onAdProgress(activity.adPositionMs / 1000.0f);
                                        activity.adTimerText.setText("Ad: ".concat(remaining));
                                        if (activity.isSkippable) {
                                            // The seconds until skip are truncated for display, so
                                            // skipOffset 5 at 2.4 s gives 2.6, shown as "Skip Ad
                                            // in: 2". At 0 or below, the button reads "Skip Ad"
                                            // and requests focus on every pass.
                                            float secondsToSkip = activity.skipOffset - activity.adPositionMs / 1000.0f;
                                            if (secondsToSkip > 0.0f) {
                                                activity.skipAdButton.setText("Skip Ad in: " + (int) secondsToSkip);
                                            } else {
                                                activity.skipAdButton.setText("Skip Ad");
                                                activity.skipAdButton.requestFocus();
                                                activity.skipAdButton.setBackground(activity.activity.getDrawable(R.drawable.skipfocus));
                                                activity.skipAdButton.setPadding(8, 8, 8, 8);
                                            }
                                        }
                                    } catch (Exception e16) {
                                        e16.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    VideoPlaybackActivity.checkCuePointTrigger(activity);
                }
                return;
            case 12:
                CookieManager cookieManager2 = VideoPlaybackActivity.cookieManager;
                // Fast-forward loop: while autoPlayFlag is set, each run seeks forward and posts a
                // new mode 12 runnable 500 ms later, and clearing the flag ends the loop at its
                // next run.
                if (!activity.autoPlayFlag) {
                    return;
                }
                PlaybackControlsFragment controlsFragment4 = activity.controlsFragment2;
                if (controlsFragment4 != null) {
                    controlsFragment4.seekForward();
                }
                Handler handler = activity.handler;
                if (handler != null) {
                    handler.postDelayed(new PlaybackTickRunnable(activity, 12), 500L);
                    return;
                }
                return;
            default:
                // Rewind loop, the mirror of mode 12: each run seeks backward and posts a mode 13
                // runnable, so any mode above 12 joins this loop.
                if (!activity.autoPlayFlag) {
                    return;
                }
                PlaybackControlsFragment controlsFragment5 = activity.controlsFragment2;
                if (controlsFragment5 != null) {
                    controlsFragment5.seekBackward();
                }
                activity.handler.postDelayed(new PlaybackTickRunnable(activity, 13), 500L);
                return;
        }
    }
}
