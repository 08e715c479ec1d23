/*
 * Relays player events to the owning ExoMediaPlayer and its screen, with the kind passed at
 * construction deciding which callbacks act. Kind 0 waits for the ready state and then attaches
 * the shared event logger as an analytics listener. Kind 1 drives the playback screen through
 * owner.callback: it forwards playing, state, track and error changes, reports errors to
 * owner.analytics, and on the first rendered frame shows or hides the maturity rating and posts a
 * delayed task. Any other kind only pushes subtitle cues into owner.subtitleView. Branches read
 * owner fields at call time, so later changes to them take effect on the next event.
 */
package app.playback2;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlaybackException;

import app.task.TaskRunnable;


import android.os.Handler;
import android.text.TextUtils;

import androidx.media3.common.Metadata;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.util.ObtevikPrefs;

import java.net.CookieManager;
import java.util.List;


/**
 * One class serves all roles. Each active callback switches on kind, and the cases with no code
 * return at once.
 */
public final class PlayerEventListener implements Player.Listener {
    public final ExoMediaPlayer owner;

    /**
     * Selects the role: 0 adds the event logger when the player is ready, 1 forwards events to
     * owner.callback, and any other value routes cues to owner.subtitleView. Only the cue
     * callbacks have a default branch, so a kind outside 0 to 2 gets cues and nothing else.
     */
    public final int kind;

    /**
     * Neither argument is checked. owner is dereferenced in every branch that does work, so a null
     * owner throws as soon as such a branch runs.
     */
    public PlayerEventListener(ExoMediaPlayer owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private void handleMediaMetadataA(MediaMetadata mediaMetadata) { }
    private void handleVideoSizeA(VideoSize videoSize) { }
    private void handlePlaylistMetadata(MediaMetadata mediaMetadata) { }
    private void handleVideoSizeB(VideoSize videoSize) { }
    private void handleMediaMetadataC(MediaMetadata mediaMetadata) { }
    private void handleVolumeA(float volume) { }
    private void handleMetadataA(Metadata metadata) { }
    private void handleVolumeB(float volume) { }
    private void handleMetadataB(Metadata metadata) { }
    private void handleVolumeC(float volume) { }
    private void handleMetadataC(Metadata metadata) { }
    private void handleFlagsA(int flags, boolean playing) { }
    private void handleFlagsB(int flags, boolean playWhenReady) { }
    private void handleFlagsC(int playbackState, boolean playing) { }
    private void handlePlaybackParamsA(PlaybackParameters playbackParameters) { }
    private void handlePlaybackParamsB(PlaybackParameters playbackParameters) { }
    private void handlePlaybackParamsC(PlaybackParameters playbackParameters) { }
    private void handleIntA(int repeatMode) { }
    private void handleIntB(int repeatMode) { }
    private void handleIntC(int playbackState) { }
    private void handleIntD(int playWhenReadyChangeReason) { }
    private void handleErrorA(PlaybackException error) { }
    private void handleErrorB(PlaybackException error) { }
    private void handleErrorC(PlaybackException error) { }
    private void handleErrorD(PlaybackException error) { }
    private void handleErrorE(PlaybackException error) { }
    private void handleFlagsD(int playbackState, boolean playWhenReady) { }
    private void handleFlagsE(int playbackState, boolean playWhenReady) { }
    private void handleMediaMetadataD(MediaMetadata mediaMetadata) { }
    private void handleMediaMetadataE(MediaMetadata mediaMetadata) { }
    private void handleMediaMetadataF(MediaMetadata mediaMetadata) { }
    private void handleAudioAttributes(AudioAttributes audioAttributes) { }
    private void handleIntE(int audioSessionId) { }
    private void handleAudioAttributesB(AudioAttributes audioAttributes) { }
    private void handlePositionA(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int mediaItemIndex) { }
    private void handleAudioAttributesC(AudioAttributes audioAttributes) { }
    private void handlePositionB(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { }
    private void handleIntF(int reason) { }
    private void handleIntG(int reason) { }
    private void handleIntH(int playbackSuppressionReason) { }
    private void handlePositionC(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) { }
    private void handleIntI(int reason) { }
    private void handleEmptyA() { }
    private void handleCommandsA(Player.Commands availableCommands) { }
    private void handleEmptyB() { }
    private void handleCommandsB(Player.Commands availableCommands) { }
    private void handleIntJ(int reason) { }
    private void handleCommandsC(Player.Commands availableCommands) { }
    private void handleIntK(int repeatMode) { }
    private void handleListA(List list) { }
    private void handleBoolA(boolean playing) { }
    private void handleCuesA(CueGroup cueGroup) { }
    private void handleBoolB(boolean loading) { }
    private void handleListB(List list) { }
    private void handleBoolC(boolean loading) { }
    private void handleCuesB(CueGroup cueGroup) { }
    private void handleBoolD(boolean playWhenReady) { }
    private void handleEventsA(Player player, Player.Events events) { }
    private void handleBoolE(boolean isLoading) { }
    private void handleEventsB(Player player, Player.Events events) { }
    private void handleSizeA(int width, int height) { }
    private void handleEventsC(Player player, Player.Events events) { }
    private void handleSizeB(int width, int height) { }
    private void handleBoolF(boolean shuffleModeEnabled) { }
    private void handleSizeC(int width, int height) { }
    private void handleBoolG(boolean skipSilenceEnabled) { }
    private void handleTimelineA(Timeline timeline, int reason) { }
    private void handleBoolH(boolean skipSilenceEnabled) { }
    private void handleTimelineB(Timeline timeline, int reason) { }
    private void handleBoolI(boolean skipSilenceEnabled) { }
    private void handleTimelineC(Timeline timeline, int reason) { }
    private void handleBoolJ(boolean skipSilenceEnabled) { }
    private void handleTrackParamsA(TrackSelectionParameters parameters) { }
    private void handleBoolK(boolean loading) { }
    private void handleTrackParamsB(TrackSelectionParameters parameters) { }
    private void handleBoolL(boolean skipSilenceEnabled) { }
    private void handleTrackParamsC(TrackSelectionParameters parameters) { }
    private void handleMediaItemA(int reason, MediaItem mediaItem) { }
    private void handleTracksA(Tracks tracks) { }
    private void handleMediaItemB(int reason, MediaItem mediaItem) { }
    private void handleTracksB(Tracks tracks) { }
    private void handleMediaItemC(int reason, MediaItem mediaItem) { }
    private void handleVideoSizeC(VideoSize videoSize) { }

    /**
     * Overrides with empty bodies, here and below, do nothing for any kind; only callbacks that
     * hold a switch on kind react, and only in cases that contain code.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    /**
     * Kinds 0 and 1 share the empty case; the default branch catches kind 2 and any other value.
     */
    @Override
    public final void onCues(List cues) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default: {
                if(owner.subtitleView!=null){
                    owner.subtitleView.setCues(cues);
                }
                break;
            }
        }
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {
    }

    /**
     * Only kind 1 acts, passing the new playing flag to scheduleControlsHide, and a null callback
     * skips even that. Kinds 0 and 2 have empty cases, and other kinds match no case.
     */
    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (kind) {
            case 0: { break; }
            case 1: {
                if(owner.callback != null) {
                    owner.callback.scheduleControlsHide(isPlaying);
                }
                break;
            }
            case 2: { break; }
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onLoadingChanged(boolean isLoading) {
        // Every case is empty, so loading changes are ignored for all kinds.
        switch (kind) {
            case 0: {
                break;
            }
            case 1: { break; }
            case 2: { break; }
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Kind 0 reacts only to STATE_READY; idle, buffering and ended states pass through with no
        // effect.
        switch (kind) {
            case 0: {
                if(playbackState == Player.STATE_READY) {
                    // The listener is added only when there is a player and a current timeline,
                    // and isEmpty() returns false on that timeline. This runs on each report of state 3,
                    // not only the first.
                    if(owner.player != null && owner.player.getCurrentTimeline() != null &&
                            !owner.player.getCurrentTimeline().isEmpty()) {
                        // eventLogger is read as a static field of ExoMediaPlayer, so every kind-0
                        // listener adds the same instance to its player.
                        owner.player.addAnalyticsListener(ExoMediaPlayer.eventLogger);
                    }
                }
                break;
            }
            case 1: { break; }
            case 2: { break; }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        // All three cases are empty; suppression reasons have no effect for any kind.
        switch (kind) {
            case 0: break;
            case 1: break;
            case 2: break;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0: { break; }
            case 1: {
                // Analytics reporting sits inside the callback check, so with no callback nothing
                // is reported either.
                if(owner.callback != null) {
                    // The cast needs the error to be an ExoPlaybackException at runtime. Any other PlaybackException type throws
                    // ClassCastException here, before analytics is reached.
                    owner.callback.onPlayerError((ExoPlaybackException)error);
                    // While an ad is playing the failure is reported as an ad failure with the
                    // analytics metadata attached; otherwise it is reported as a playback failure.
                    // Both pass the error's localized message, and both are skipped when analytics
                    // is null.
                    if(owner.isPlayingAd()) {
                        if(owner.analytics != null) {
                            owner.analytics.reportAdFailed(owner.analytics.getMetadata(), error.getLocalizedMessage());
                        }
                    } else {
                        if(owner.analytics != null) {
                            owner.analytics.reportPlaybackFailed(error.getLocalizedMessage());
                        }
                    }
                }
                break;
            }
            case 2: { break; }
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Kind 1 takes the playback state from this combined callback rather than from
        // onPlaybackStateChanged, and playWhenReady is dropped.
        switch (kind) {
            case 0: {
                break;
            }
            case 1: {
                if(owner.callback != null) {
                    owner.callback.onPlaybackStateChanged(playbackState);
                }
                break;
            }
            case 2: { break; }
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0: { break; }
            // Kind 1 needs a callback, cardData, its content and a controls fragment; if any of
            // these is null, nothing is shown and no task is posted.
            case 1: {
                // The callback is read once into a local, so every step below uses the same object
                // even if owner.callback changes meanwhile.
                com.brimevo.obtevik.ui.activity.PlayerEventListener callback = owner.callback;
                if(callback != null) {
                    // callback.activity is dereferenced without a check, so it must be non-null
                    // whenever a callback is set.
                    VideoPlaybackActivity activity = callback.activity;
                    CardData cardData = activity.cardData;
                    if(cardData != null) {
                        CardDataContent content = cardData.content;
                        if(content != null && activity.playbackControlsFragment != null) {
                            // The rating is considered only when the activity does not skip
                            // maturity rating and categoryType is non-null and non-empty; in every
                            // other case it is hidden.
                            if(!activity.skipMaturityRating && !TextUtils.isEmpty(content.categoryType)) {
                                // The return value of getInstance() is not used; each timer value
                                // is read from the static preferences field.
                                ObtevikPrefs.getInstance();
                                // A timer of zero or less hides the rating. With a timer of 5, the
                                // rating is shown and showControls receives 5 * 1000 = 5000
                                // milliseconds.
                                if(ObtevikPrefs.preferences.getInt("maturity_Rating_Timer") > 0) {
                                    activity.playbackControlsFragment.setRatingVisible(true);
                                    PlaybackControlsFragment fragment = activity.playbackControlsFragment;
                                    ObtevikPrefs.getInstance();
                                    fragment.showControls(ObtevikPrefs.preferences.getInt("maturity_Rating_Timer") * 1000);
                                } else {
                                    activity.playbackControlsFragment.setRatingVisible(false);
                                }
                            } else {
                                activity.playbackControlsFragment.setRatingVisible(false);
                            }
                            CookieManager cookieManager = VideoPlaybackActivity.cookieManager;
                            ObtevikPrefs.getInstance();
                            ObtevikPrefs.preferences.getInt("maturity_Rating_Timer");
                            // This part runs whatever the rating decision was, so the task is
                            // posted even when the rating is hidden. A timer of 0 gives a 0 ms
                            // delay, and Handler treats a negative delay as 0. The multiplication
                            // is int arithmetic, so a timer above 2147483 overflows before the
                            // delay is passed.
                            Handler handler = activity.handler;
                            // TaskRunnable is built from the callback and the value 15. Each
                            // first-frame report posts a new one, and nothing here removes an
                            // earlier one.
                            TaskRunnable task = new TaskRunnable(callback, 15);
                            ObtevikPrefs.getInstance();
                            // run the task once the maturity rating timer (seconds) has passed
                            handler.postDelayed(task, ObtevikPrefs.preferences.getInt("maturity_Rating_Timer") * 1000);
                        }
                    }
                }
                break;
            }
            case 2: { break; }
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
        // Repeat mode changes are ignored in every case.
        switch (kind) {
            case 0: break;
            case 1: { break; }
            case 2: { break; }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        switch (kind) {
            case 0: break;
            case 1: { break; }
            case 2: { break; }
        }
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        // Kind 1 hands the Tracks object straight to callback.onTracksChanged when a callback is
        // set; other kinds ignore it.
        switch (kind) {
            case 0: { break; }
            case 1: {
                if(owner.callback != null) {
                    owner.callback.onTracksChanged(tracks);
                }
                break;
            }
            case 2: { break; }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onPositionDiscontinuity(int reason) {
        // The deprecated single-argument discontinuity form has only empty cases, as does the
        // three-argument form above.
        switch (kind) {
            case 0: { break; }
            case 1: { break; }
            case 2: { break; }
        }
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        // This follows the same routing as the List overload: only kinds other than 0 and 1 set
        // cues, taking them from cueGroup.cues. A null subtitleView drops them.
        switch (kind) {
            case 0: { break; }
            case 1: { break; }
            default: {
                if(owner.subtitleView!=null){
                    // cueGroup must be non-null here, since its cues field is read directly.
                    owner.subtitleView.setCues(cueGroup.cues);
                }
                break;
            }
        }
    }
}
