/*
 * Routes clicks from two player screens through one listener. Type 0 treats target as the playback
 * controls fragment and dispatches on the clicked view's id. Type 1 treats it as the paused
 * overlay, which it hides and may resume. Any other type does nothing. Play/pause, subtitles,
 * settings and restart reach the player through the fragment's playbackListener cast to
 * VideoPlaybackActivity, so that listener must be that activity.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Handler;
import android.view.View;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.suntv.sunnxt.R;

import player.PlayerEventListener;

// One listener class for several player screens; the type picks the handler.
public final class PlayerClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick and also fixes what target is cast to, so a mismatched pair
     * throws ClassCastException on the first click.
     */
    public final int type;
    public final Object target;

    public PlayerClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Runnable pendingRunnable;
        switch (this.type) {
            case 0:
                PlaybackControlsFragment playbackControlsFragment = (PlaybackControlsFragment) target;
                if (view.getId() == R.id.action_play_pause) {
                    // Only acts while the fragment is attached, since the icon swap below reads
                    // the fragment's resources.
                    if (playbackControlsFragment.isAdded()) {
                        PlayerEventListener playerEventListener = playbackControlsFragment.playbackListener;
                        if (playerEventListener != null) {
                            // Toggles on the current play-when-ready state. When playing, it
                            // pauses, sets isAutoPlayed and shows the play icon; otherwise it
                            // starts the player and shows the pause icon.
                            if (((VideoPlaybackActivity) playerEventListener).isPlayWhenReady()) {
                                ((VideoPlaybackActivity) playbackControlsFragment.playbackListener).pausePlayer();
                                playbackControlsFragment.isAutoPlayed = true;
                                playbackControlsFragment.playPauseButton.setImageDrawable(playbackControlsFragment.getResources().getDrawable(R.drawable.player_ui_play));
                                return;
                            } else {
                                ((VideoPlaybackActivity) playbackControlsFragment.playbackListener).startPlayer();
                                playbackControlsFragment.playPauseButton.setImageDrawable(playbackControlsFragment.getResources().getDrawable(R.drawable.player_ui_pause));
                                return;
                            }
                        }
                        return;
                    }
                    return;
                } else if (view.getId() == R.id.action_back) {
                    // A true result from hideEpisodesPanel consumes the press, so an open episodes
                    // panel is closed instead of leaving. Back reaches the activity only when that
                    // call returns false and the fragment is attached to an activity.
                    if (playbackControlsFragment.hideEpisodesPanel() || !playbackControlsFragment.isAdded() || playbackControlsFragment.getActivity() == null) {
                        return;
                    }
                    playbackControlsFragment.getActivity().onBackPressed();
                    return;
                } else if (view.getId() == R.id.action_subtitles) {
                    PlayerEventListener playerEventListener = playbackControlsFragment.playbackListener;
                    if (playerEventListener != null) {
                        VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) playerEventListener;
                        videoPlaybackActivity.isInitialized = true;
                        videoPlaybackActivity.setOverlayHidden(true);
                        // The subtitle fragment is created once and cached on the activity with
                        // the activity as its adapter, so later clicks reuse the same instance.
                        if (videoPlaybackActivity.subtitleFragment == null) {
                            SubtitleFragment subtitleFragment = new SubtitleFragment();
                            videoPlaybackActivity.subtitleFragment = subtitleFragment;
                            subtitleFragment.adapter = videoPlaybackActivity;
                        }
                        videoPlaybackActivity.showOverlay(videoPlaybackActivity.subtitleFragment);
                        return;
                    }
                    return;
                } else if (view.getId() == R.id.action_settings) {
                    PlayerEventListener playerEventListener = playbackControlsFragment.playbackListener;
                    if (playerEventListener != null) {
                        VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) playerEventListener;
                        videoPlaybackActivity.setOverlayHidden(true);
                        // Uses the same overlay path as subtitles, but the fragment comes from
                        // getSettingsFragment instead of being built here.
                        videoPlaybackActivity.showOverlay(videoPlaybackActivity.getSettingsFragment());
                        return;
                    }
                    return;
                } else if (view.getId() == R.id.action_from_beginning) {
                    ((VideoPlaybackActivity) playbackControlsFragment.playbackListener).seekTo(1);
                    // Restart calls seekTo(1) directly on the activity and leaves the play/pause
                    // icon as it is.
                    return;
                } else {
                    return;
                }
            case 1:
                PausedOverlayFragment pausedOverlayFragment = (PausedOverlayFragment) target;
                Handler handler = pausedOverlayFragment.handler;
                // Removes the overlay's queued runnable first, so it does not run after this
                // click.
                if (handler != null && (pendingRunnable = pausedOverlayFragment.pendingRunnable) != null) {
                    handler.removeCallbacks(pendingRunnable);
                }
                // instanceof is also false for a null activity, so a detached fragment only gets
                // the callback removal.
                if (pausedOverlayFragment.getActivity() instanceof VideoPlaybackActivity) {
                    VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) pausedOverlayFragment.getActivity();
                    videoPlaybackActivity.hidePausedOverlay();
                    // resumePlayback runs only when isPlayerPlaying reports true; otherwise the
                    // overlay is just hidden.
                    if (videoPlaybackActivity.isPlayerPlaying()) {
                        videoPlaybackActivity.resumePlayback();
                        return;
                    }
                    return;
                }
                return;
            default:
                // The other kinds served the Material date picker and media3's own player control
                // view (settings and overflow windows), which the served libraries handle themselves.
                return;
        }
    }
}
