/*
 * Keys arriving at a PlaybackControlsFragment host are routed by a mode fixed at construction.
 * Mode 0 shows the default controls and detaches the play/pause button's key listener; any other
 * mode opens the seek preview on a long-pressed left or right D-pad key when a thumbnail preview
 * exists, and always leaves isAutoPlayed false.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.KeyEvent;
import android.view.View;

public final class DetailsKeyListener implements View.OnKeyListener {
    public final int mode;
    public final PlaybackControlsFragment host;

    public DetailsKeyListener(PlaybackControlsFragment playbackControlsFragment, int mode) {
        this.mode = mode;
        this.host = playbackControlsFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0: {
                PlaybackControlsFragment playbackControlsFragment = this.host;
                playbackControlsFragment.isVisible();
                playbackControlsFragment.showControlsDefault();
                // Clearing the button's key listener stops later keys on it from reaching any
                // listener; returning false lets this key still get its normal handling.
                playbackControlsFragment.playPauseButton.setOnKeyListener(null);
                return false;
            }
            default: {
                PlaybackControlsFragment playbackControlsFragment = this.host;
                boolean thumbnailPreview = playbackControlsFragment.hasThumbnailPreview();
                boolean handled = false;
                // D-pad left/right held down
                if (thumbnailPreview && event != null && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                        && event.isLongPress()) {
                    playbackControlsFragment.showSeekPreview();
                    if (playbackControlsFragment.isAutoPlayed) {
                        playbackControlsFragment.isAutoPlayed = false;
                    }
                    // Returning true consumes the long press, so the view does not also act on it.
                    handled = true;
                } else if (playbackControlsFragment.isAutoPlayed) {
                    playbackControlsFragment.isAutoPlayed = false;
                }
                return handled;
            }
        }
    }
}
