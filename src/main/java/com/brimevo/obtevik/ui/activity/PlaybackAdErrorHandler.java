/*
 * Handles ad errors for a VideoPlaybackActivity. Queued actions run if any are pending. Otherwise
 * ad playback is released, the post-roll flag is cleared, and the ads manager is destroyed once
 * content playback has begun.
 */
package com.brimevo.obtevik.ui.activity;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class PlaybackAdErrorHandler implements AdErrorEvent.AdErrorListener {

    public final VideoPlaybackActivity activity;

    public PlaybackAdErrorHandler(VideoPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        // Any exception, such as a null adsManager after playback started, is printed and not
        // rethrown.
        try {
            if (activity.pendingActions > 0) {
                activity.runPendingActions();
            } else {
                VideoPlaybackActivity.releasePlayback(activity);
                activity.isPostRollPlayed = false;
                if (activity.isPlaybackStarted ) {
                    activity.adsManager.destroy();
                    activity.adsManager = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
