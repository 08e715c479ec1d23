/*
 * Reacts to media3 TimeBar scrubbing for the playback controls fragment and records each completed
 * seek as a text range. In mode 0 a scrub start stores the player's current position as
 * previewTimeText, and a scrub stop seeks the activity, stores the new position as seekEndTimeText
 * and appends "start - end" to the fragment's seekTimeline when the two differ. During a move,
 * modes 0 and 1 both seek live and reschedule the overlay hide unless the menu grid is visible.
 * Mode 1 ignores start and stop.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.View;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;


import player.PlayerEventListener;
import androidx.media3.ui.TimeBar;
import app.display.PlaybackUtils;

/**
 * Scrub listener for the playback controls (modes 0 and 1); the served preview time bar moves its own preview frame.
 */
public final class PlaybackSeekListener implements TimeBar.OnScrubListener {

    /**
     * One class serves several scrub targets, and mode decides how target is cast. Modes 0 and 1
     * expect a PlaybackControlsFragment. A target of the wrong
     * type fails with ClassCastException on the first callback.
     */
    public final Object target;
    /**
     * 0 enables start and stop time recording; 1 only follows scrub moves; any other value does
     * nothing in every callback.
     */
    public final int mode;

    public PlaybackSeekListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void onScrubMoveUnused(long position) {
    }

    private void onScrubStopUnused(long position, boolean isAd) {
    }

    @Override
    public void onScrubStart(TimeBar bar, long position) {
        switch (mode) {
            case 0:
                try {
                    PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) fragment.getActivity();
                    // Reads the static player rather than the scrub position, so previewTimeText
                    // holds where playback was when scrubbing began; any failure here, such as a
                    // null player, is printed and the start text is left unchanged.
                    long currentPosition = VideoPlaybackActivity.player.getCurrentPosition();
                    fragment.previewTimeText = PlaybackUtils.formatMillisHms(currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // do nothing
            case 1:
                break;
        }
    }

    @Override
    public void onScrubStop(TimeBar bar, long position, boolean isAd) {
        switch (mode) {
            case 0:
                PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                // The stop position is truncated to int for seekTo, so positions above
                // Integer.MAX_VALUE milliseconds wrap.
                if (fragment.playbackListener != null) {
                    ((VideoPlaybackActivity) fragment.playbackListener).seekTo((int) position);
                }
                try {
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) fragment.getActivity();
                    // Read after seekTo, so the end text reflects the player's position following
                    // the seek; for example, start text A and end text B add the entry "A - B".
                    long currentTimeInMillis = VideoPlaybackActivity.player.getCurrentPosition();
                    fragment.seekEndTimeText = PlaybackUtils.formatMillisHms(currentTimeInMillis);
                    // No entry is added when no start text was recorded (null) or when the
                    // position did not change.
                    if (fragment.previewTimeText != null && !fragment.previewTimeText.equals(fragment.seekEndTimeText)) {
                        fragment.seekTimeline.add(fragment.previewTimeText + " - " + fragment.seekEndTimeText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onScrubMove(TimeBar bar, long position) {
        switch (mode) {
            case 0:
            case 1:
                PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                // Live seeking is suppressed while the menu grid is visible, so the bar moves
                // without moving playback; a null grid counts as hidden.
                if (fragment.playbackListener != null && (fragment.menuGrid == null || fragment.menuGrid.getVisibility() != View.VISIBLE)) {
                    ((VideoPlaybackActivity) fragment.playbackListener).seekTo((int) position);
                    ((VideoPlaybackActivity) fragment.playbackListener).scheduleOverlayHide();
                }
                break;
        }
    }
}
