package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.views.PreviewTimeBar;

import java.util.ArrayList;
import java.util.Iterator;

import player.PlayerEventListener;
import preview.PreviewCallback;
import preview.PreviewDelegate;
import timebar.ScrubCallbacks;
import app.display.PlaybackUtils;

/**
 * Scrub listener for the playback controls (modes 0 and 1) and the preview time bar (other modes).
 */
public final class PlaybackSeekListener implements ScrubCallbacks {

    /**
     * One class serves several scrub targets, and mode decides how target is cast. Modes 0 and 1
     * expect a PlaybackControlsFragment and any other mode a PreviewTimeBar. A target of the wrong
     * type fails with ClassCastException on the first callback.
     */
    public final Object target;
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
    public void onScrubStart(long position) {
        // Mode 0 records the player position at scrub start as H:M:S text, so that onScrubStop can
        // pair it with the end position. Mode 1 ignores scrub start.
        switch (mode) {
            case 0:
                try {
                    PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                    Activity activity = fragment.getActivity();
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) activity;
                    long currentPosition = VideoPlaybackActivity.player.getCurrentPosition();
                    fragment.previewTimeText = PlaybackUtils.formatMillisHms(currentPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // do nothing
            case 1:
                break;
            default:
                PreviewTimeBar timeBar = (PreviewTimeBar) this.target;
                // The long position is narrowed to int, so positions beyond Integer.MAX_VALUE
                // milliseconds (about 24.8 days) wrap.
                timeBar.scrubPosition = (int) position;
                ArrayList listeners = (ArrayList) timeBar.previewDelegate.listeners;
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    throw new ClassCastException();
                }
        }
    }

    @Override
    public void onScrubStop(long position, boolean isAd) {
        switch (mode) {
            case 0:
                PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                // The seek is issued before the end position is read, so seekEndTimeText is read
                // after the seek request.
                if (fragment.playbackListener != null) {
                    ((VideoPlaybackActivity) fragment.playbackListener).seekTo((int) position);
                }
                try {
                    Activity activity = fragment.getActivity();
                    VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) activity;
                    long currentTimeInMillis = VideoPlaybackActivity.player.getCurrentPosition();
                    fragment.seekEndTimeText = PlaybackUtils.formatMillisHms(currentTimeInMillis);
                    // A range such as "0:01:05 - 0:03:20" is added only when a start was captured
                    // and its text differs from the end text. Both are compared as formatted text,
                    // so a scrub that ends within the same second adds nothing.
                    if (fragment.previewTimeText != null && !fragment.previewTimeText.equals(fragment.seekEndTimeText)) {
                        fragment.seekRanges.add(fragment.previewTimeText + " - " + fragment.seekEndTimeText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                PreviewTimeBar timeBar = (PreviewTimeBar) this.target;
                timeBar.scrubPosition = (int) position;
                PreviewDelegate helper = (PreviewDelegate) timeBar.previewDelegate;
                Iterator iterator = ((ArrayList) helper.listeners).iterator();

                while (iterator.hasNext()) {
                    throw new ClassCastException();
                }
            // The preview-bar branch falls through to this break.
            case 1:
                break;
        }
    }

    @Override
    public void onScrubMove(long position) {
        switch (mode) {
            case 0:
            case 1:
                PlaybackControlsFragment fragment = (PlaybackControlsFragment) this.target;
                // In both control modes, live seeking is skipped while the menu grid is visible.
                // Each applied move also reschedules the overlay hide.
                if (fragment.playbackListener != null && (fragment.menuGrid == null || fragment.menuGrid.getVisibility() != View.VISIBLE)) {
                    ((VideoPlaybackActivity) fragment.playbackListener).seekTo((int) position);
                    ((VideoPlaybackActivity) fragment.playbackListener).scheduleOverlayHide();
                }
                break;
            default:
                PreviewTimeBar timeBar = (PreviewTimeBar) this.target;
                int progress = (int) position;
                timeBar.scrubPosition = progress;
                PreviewDelegate delegate = (PreviewDelegate) timeBar.previewDelegate;
                PreviewTimeBar previewBar = (PreviewTimeBar) delegate.previewBar;
                int max = previewBar.getMax();
                int frameX;
                // With max 0 the ratio progress/max has no meaning, so the frame is pinned at x =
                // 0.
                if (max == 0) {
                    frameX = 0;
                } else {
                    // Centre the preview frame over the thumb, clamped to the parent's bounds
                    ViewGroup parent = (ViewGroup) ((FrameLayout) delegate.previewFrame).getParent();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) delegate.previewFrame).getLayoutParams();
                    int minX = ((FrameLayout) delegate.previewFrame).getLeft();
                    int maxX = parent.getWidth() - parent.getPaddingRight() - layoutParams.rightMargin;
                    float thumbOffset = previewBar.getThumbOffset();
                    float barLeft = previewBar.getLeft();
                    float barRight = previewBar.getRight();
                    float start = barLeft + thumbOffset;
                    // Worked example: bar left 100, right 900, thumb offset 20 gives a track from
                    // 120 to 880 (760 px). Progress 500 of 1000 puts the thumb at 500, so a 200 px
                    // frame starts at 400.
                    float frameStart = (float) progress / (float) max * (barRight - thumbOffset - start) + start - (float) ((FrameLayout) delegate.previewFrame).getWidth() / 2.0F;
                    float frameEnd = (float) ((FrameLayout) delegate.previewFrame).getWidth() + frameStart;
                    int clampedX;
                    // minX is the frame's laid-out left edge. maxX is the parent's inner right
                    // edge less the frame's right margin. A frame that overflows on the right is
                    // shifted so that its right edge sits on maxX.
                    if (frameStart >= (float) minX && frameEnd <= (float) maxX) {
                        clampedX = (int) frameStart;
                    } else if (frameStart < (float) minX) {
                        clampedX = minX;
                    } else {
                        clampedX = maxX - ((FrameLayout) delegate.previewFrame).getWidth();
                    }

                    frameX = clampedX;
                }

                ((FrameLayout) delegate.previewFrame).setX(frameX);
                Iterator iterator = ((ArrayList) delegate.listeners).iterator();

                while (iterator.hasNext()) {
                    throw new ClassCastException();
                }

                PreviewCallback callback = (PreviewCallback) delegate.previewCallback;
                previewBar.getMax();
                // The preview callback is expected to be a PlaybackControlsFragment.
                PlaybackControlsFragment controlsFragment = (PlaybackControlsFragment) callback;
                // Preview handling runs only while the fragment is attached and seek preview is
                // enabled. pausePlayer is called only when isPlayWhenReady() reports false.
                if (!controlsFragment.isDetached() && controlsFragment.seekPreviewEnabled) {
                    if (controlsFragment.playbackListener != null) {
                        controlsFragment.seekBar.setPreviewEnabled(true);
                    }

                    PlayerEventListener listener = controlsFragment.playbackListener;
                    if (listener != null && !((VideoPlaybackActivity) listener).isPlayWhenReady()) {
                        ((VideoPlaybackActivity) controlsFragment.playbackListener).pausePlayer();
                    }
                }
        }
    }
}
