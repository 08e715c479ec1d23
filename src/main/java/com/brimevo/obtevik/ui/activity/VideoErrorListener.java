/*
 * Handles MediaPlayer errors in VideoPlaybackActivity. Mode 0 reports the failure to the ad helper
 * with code 4 and to the player controller as COULD_NOT_PLAY, then ends the ad break; other modes
 * only end the break. In both cases, if main playback had started, it is stopped and the activity
 * finishes.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final VideoPlaybackActivity activity;

    public VideoErrorListener(VideoPlaybackActivity videoPlaybackActivity, int mode) {
        this.mode = mode;
        activity = videoPlaybackActivity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (mode) {
            case 0: {
                if (activity.adPlaybackHelper != null) {
                    activity.adPlaybackHelper.onAdFailed(4);
                }
                if (activity.playerController != null) {
                    activity.playerController.reportAdFailed(activity.playerController.getMetadata(), "COULD_NOT_PLAY");
                    activity.playerController.endAdBreak();
                }
                if (activity.isPlaybackStarted) {
                    activity.stopPlayback();
                    activity.finish();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
            default: {
                if (activity.playerController != null) {
                    activity.playerController.endAdBreak();
                }
                if (activity.isPlaybackStarted) {
                    activity.stopPlayback();
                    activity.finish();
                }
                return true;
            }
        }
    }
}
