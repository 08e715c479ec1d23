/*
 * Relays MediaPlayer buffering percentages to the playback activity's progress bar, with the kind
 * field choosing how the untyped target is cast and which rule applies.
 */
package com.brimevo.obtevik.ui.activity;

import android.media.MediaPlayer;

public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    public final int kind;
    public final MediaPlayer.OnPreparedListener target;

    public BufferingUpdateListener(MediaPlayer.OnPreparedListener onPreparedListener, int kind) {
        this.kind = kind;
        this.target = onPreparedListener;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // Kind 0 expects a PreparedListener and toggles the bar: 100 hides it, and any lower value
        // such as 40 shows it. Any other kind expects a PlaybackPreparedListener and only hides
        // the bar at 100.
        switch (this.kind) {
            case 0:
                PreparedListener preparedListener = (PreparedListener) this.target;
                if (percent == 100) {
                    preparedListener.activity.hideProgressBar();
                } else {
                    preparedListener.activity.showProgress();
                }
                return;
            default:
                if (percent == 100) {
                    PlaybackPreparedListener playbackPreparedListener = (PlaybackPreparedListener) this.target;
                    playbackPreparedListener.activity.hideProgressBar();
                    return;
                }
                return;
        }
    }
}
