package com.brimevo.obtevik.ui.activity;

import android.view.View;

import app.profile.ErrorListener;

/** The up-next card's link to the player screen; a failure of the next card hides the card. */
public final class PlaybackErrorListener implements ErrorListener {
    public final VideoPlaybackActivity activity;

    public PlaybackErrorListener(VideoPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, Throwable error) {
        activity.thumbnailView.isDismissed = true;
        activity.thumbnailView.setVisibility(View.GONE);
    }
}
