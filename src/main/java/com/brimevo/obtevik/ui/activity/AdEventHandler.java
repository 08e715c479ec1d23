/*
 * Reacts to ad events by the ordinal of the event type, changing playback state on the
 * VideoPlaybackActivity reached through the loader listener. It toggles isMidRollPlayed and
 * starts, skips or focuses the ads manager. For ordinal 0 it decides whether to move to the next
 * video, then releases ad playback and drops a manager whose content playback has already started.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.net.CookieManager;

public final class AdEventHandler implements AdEvent.AdEventListener {

    public final AdsLoaderListener loaderListener;

    public AdEventHandler(AdsLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Dispatches on the ordinal of the ad event type
        switch (adEvent.getType().ordinal()) {
            case 0:
                // Ordinal 0 clears the flag and cancels any queued errorRunnable first, so both
                // happen even when the activity is closing and the method returns early.
                loaderListener.activity.isMidRollPlayed = false;
                loaderListener.activity.errorHandler.removeCallbacks(loaderListener.activity.errorRunnable);
                if (!loaderListener.activity.isFinishing() && !loaderListener.activity.isDestroyed()) {
                    // && binds tighter than ||, so the next video starts only when playback has
                    // started, no actions are pending, and either nextCardData is set with
                    // thumbnailView invisible, or thumbnailView exists and is not active. Example:
                    // started, pendingActions 0, nextCardData null and an inactive thumbnailView
                    // gives true through the second branch.
                    if (loaderListener.activity.isPlaybackStarted
                            && loaderListener.activity.pendingActions <= 0
                            && (loaderListener.activity.nextCardData != null
                            && loaderListener.activity.thumbnailView != null
                            && loaderListener.activity.thumbnailView.getVisibility() == View.INVISIBLE
                            || loaderListener.activity.thumbnailView != null
                            && !loaderListener.activity.thumbnailView.isActive)) {
                        VideoPlaybackActivity.startNextVideo(loaderListener.activity);
                    }
                    // releasePlayback runs whether or not the next video was started.
                    VideoPlaybackActivity.releasePlayback(loaderListener.activity);
                    // The manager is destroyed and nulled only once content playback has begun;
                    // otherwise it is kept.
                    if (loaderListener.activity.isPlaybackStarted && loaderListener.activity.adsManager != null) {
                        loaderListener.activity.adsManager.destroy();
                        loaderListener.activity.adsManager = null;
                    }
                    break;
                }
                // A finishing or destroyed activity skips the next-video, release and destroy
                // steps and returns here.
                CookieManager manager = VideoPlaybackActivity.cookieManager;
                return;
            case 9:
                loaderListener.activity.isMidRollPlayed = true;
                break;
            case 6:
                loaderListener.activity.isMidRollPlayed = false;
                break;
            case 5:
                // focus is guarded against a null manager, but the flag is set either way.
                if (loaderListener.activity.adsManager != null) {
                    loaderListener.activity.adsManager.focus();
                }
                loaderListener.activity.isMidRollPlayed = true;

                // Controls are shown again only when the second controls fragment exists and its
                // menu grid is visible.
                if (loaderListener.activity.controlsFragment2 != null && loaderListener.activity.controlsFragment2.menuGrid != null && loaderListener.activity.controlsFragment2.menuGrid.getVisibility() == View.VISIBLE) {
                    loaderListener.activity.controlsFragment2.showControlsForPlayback(Boolean.TRUE);
                }
                break;
            case 14:
                // Both calls share one try, so if pause throws, skip is not reached; a null
                // adsManager is printed and the event is otherwise dropped.
                try {
                    loaderListener.activity.videoView.pause();
                    loaderListener.activity.adsManager.skip();
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 20:
                if (loaderListener.activity.adsManager != null) {
                    loaderListener.activity.adsManager.start();
                }
                break;
            default:
        }
    }
}
