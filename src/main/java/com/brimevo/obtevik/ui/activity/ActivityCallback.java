package com.brimevo.obtevik.ui.activity;

/** Hands the playback screen to the player's track choice so it can close the open overlay. */
public final class ActivityCallback {
    public final VideoPlaybackActivity activity;

    public ActivityCallback(VideoPlaybackActivity activity) {
        this.activity = activity;
    }
}
