/*
 * Routes player callbacks to app actions by a listenerType fixed at construction, with every
 * override switching on it. Seven callbacks act: onPlaybackStateChanged for type 0,
 * onIsPlayingChanged, onPlayerStateChanged, onTracksChanged and onPlayerError for type 1, and both
 * onCues overloads for other types. All targets come from the shared ExoPlayerAdapter, whose
 * fields are read on each call and null-checked first, so they can be set or cleared after
 * registration.
 */
package app.player3;

import androidx.media3.common.Metadata;
import androidx.media3.ui.SubtitleView;

import app.analytics.AnalyticsManager;
import app.exoplayer.PlaybackError;
import app.media.common.AudioAttributes2;
import app.media.common.Clock;
import app.media.common.Commands;
import app.media.common.MediaItem;
import app.media.common.MediaMetadata;
import app.media.common.PlaybackException;
import app.media.common.PlaybackParameters;
import app.media.common.PlayerEventListener;
import app.media.common.PlayerEvents;
import app.media.common.PositionInfo;
import app.media.common.Timeline;
import app.media.common.TrackSelectionParameters;
import app.media.common.Tracks;
import app.media.common.VideoSize;
import app.media.text.CueGroup;

import com.brimevo.obtevik.ui.activity.PlaybackEventCallback;

import java.util.List;

/*
 * listenerType 0 attaches the analytics listener once playback is ready,
 * 1 forwards player events to the playback callback, any other value updates subtitles.
 */
public final class PlayerListenerAdapter implements PlayerEventListener {
    /**
     * Never reassigned, so a given instance always takes the same branch of each callback.
     */
    public final int listenerType;
    /**
     * Wrapper whose player, playbackSource, analyticsManager and subtitleView fields are read
     * afresh on every callback rather than copied here.
     */
    public final ExoPlayerAdapter adapter;

    /**
     * Any int is accepted; every value except 0 and 1 takes the default branches, so 2 and -1
     * behave alike.
     */
    public PlayerListenerAdapter(ExoPlayerAdapter exoPlayerAdapter, int i) {
        this.listenerType = i;
        this.adapter = exoPlayerAdapter;
    }

    // Empty handlers for callbacks that a listener variant does not use
    private final void mediaItemTransitionForSubtitles(int reason, MediaItem mediaItem) {
    }

    private final void trackSelectionParametersChangedForAnalytics(TrackSelectionParameters parameters) {
    }

    private final void mediaMetadataChangedForAnalytics(MediaMetadata mediaMetadata) {
    }

    private final void trackSelectionParametersChangedForCallback(TrackSelectionParameters parameters) {
    }

    private final void mediaMetadataChangedForCallback(MediaMetadata mediaMetadata) {
    }

    private final void trackSelectionParametersChangedForSubtitles(TrackSelectionParameters parameters) {
    }

    private final void mediaMetadataChangedForSubtitles(MediaMetadata mediaMetadata) {
    }

    private final void tracksChangedForAnalytics(Tracks tracks) {
    }

    private final void metadataForAnalytics(Metadata metadata) {
    }

    private final void tracksChangedForSubtitles(Tracks tracks) {
    }

    private final void metadataForCallback(Metadata metadata) {
    }

    private final void videoSizeChangedForAnalytics(VideoSize videoSize) {
    }

    private final void metadataForSubtitles(Metadata metadata) {
    }

    private final void videoSizeChangedForCallback(VideoSize videoSize) {
    }

    private final void playWhenReadyChangedForAnalytics(int reason, boolean playWhenReady) {
    }

    private final void videoSizeChangedForSubtitles(VideoSize videoSize) {
    }

    private final void playWhenReadyChangedForCallback(int reason, boolean playWhenReady) {
    }

    private final void volumeChangedForAnalytics(float volume) {
    }

    private final void playWhenReadyChangedForSubtitles(int reason, boolean playWhenReady) {
    }

    private final void volumeChangedForCallback(float volume) {
    }

    private final void playbackParametersChangedForAnalytics(PlaybackParameters playbackParameters) {
    }

    private final void volumeChangedForSubtitles(float volume) {
    }

    private final void playbackParametersChangedForCallback(PlaybackParameters playbackParameters) {
    }

    private final void playbackParametersChangedForSubtitles(PlaybackParameters playbackParameters) {
    }

    private final void playbackStateChangedForCallback(int state) {
    }

    private final void playbackStateChangedForSubtitles(int state) {
    }

    private final void playbackSuppressionReasonChangedForAnalytics(int reason) {
    }

    private final void playbackSuppressionReasonChangedForCallback(int reason) {
    }

    private final void playbackSuppressionReasonChangedForSubtitles(int reason) {
    }

    private final void playerErrorForAnalytics(PlaybackException error) {
    }

    private final void playerErrorForSubtitles(PlaybackException error) {
    }

    private final void playerErrorChangedForAnalytics(PlaybackException error) {
    }

    private final void playerErrorChangedForCallback(PlaybackException error) {
    }

    private final void playerErrorChangedForSubtitles(PlaybackException error) {
    }

    private final void playerStateChangedForAnalytics(int state, boolean playWhenReady) {
    }

    private final void playerStateChangedForSubtitles(int state, boolean playWhenReady) {
    }

    private final void playlistMetadataChangedForAnalytics(MediaMetadata mediaMetadata) {
    }

    private final void audioAttributesChangedForAnalytics(AudioAttributes2 audioAttributes) {
    }

    private final void playlistMetadataChangedForCallback(MediaMetadata mediaMetadata) {
    }

    private final void audioAttributesChangedForCallback(AudioAttributes2 audioAttributes) {
    }

    private final void playlistMetadataChangedForSubtitles(MediaMetadata mediaMetadata) {
    }

    private final void audioAttributesChangedForSubtitles(AudioAttributes2 audioAttributes) {
    }

    private final void positionDiscontinuityForAnalytics(int reason) {
    }

    private final void audioSessionIdChangedForAnalytics(int audioSessionId) {
    }

    private final void positionInfoDiscontinuityForAnalytics(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    private final void audioSessionIdChangedForCallback(int audioSessionId) {
    }

    private final void positionDiscontinuityForCallback(int reason) {
    }

    private final void audioSessionIdChangedForSubtitles(int audioSessionId) {
    }

    private final void positionInfoDiscontinuityForCallback(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    private final void availableCommandsChangedForAnalytics(Commands commands) {
    }

    private final void positionDiscontinuityForSubtitles(int reason) {
    }

    private final void availableCommandsChangedForCallback(Commands commands) {
    }

    private final void positionInfoDiscontinuityForSubtitles(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
    }

    private final void availableCommandsChangedForSubtitles(Commands commands) {
    }

    private final void renderedFirstFrameForAnalytics() {
    }

    private final void cuesForAnalytics(List list) {
    }

    private final void renderedFirstFrameForCallback() {
    }

    private final void cueGroupForAnalytics(CueGroup cueGroup) {
    }

    private final void renderedFirstFrameForSubtitles() {
    }

    private final void cuesForCallback(List list) {
    }

    private final void repeatModeChangedForAnalytics(int repeatMode) {
    }

    private final void cueGroupForCallback(CueGroup cueGroup) {
    }

    private final void repeatModeChangedForCallback(int repeatMode) {
    }

    private final void eventsForAnalytics(Clock player, PlayerEvents events) {
    }

    private final void repeatModeChangedForSubtitles(int repeatMode) {
    }

    private final void eventsForCallback(Clock player, PlayerEvents events) {
    }

    private final void shuffleModeEnabledChangedForAnalytics(boolean enabled) {
    }

    private final void eventsForSubtitles(Clock player, PlayerEvents events) {
    }

    private final void shuffleModeEnabledChangedForCallback(boolean enabled) {
    }

    private final void isLoadingChangedForAnalytics(boolean isLoading) {
    }

    private final void shuffleModeEnabledChangedForSubtitles(boolean enabled) {
    }

    private final void isLoadingChangedForCallback(boolean isLoading) {
    }

    private final void skipSilenceEnabledChangedForAnalytics(boolean enabled) {
    }

    private final void isLoadingChangedForSubtitles(boolean isLoading) {
    }

    private final void skipSilenceEnabledChangedForCallback(boolean enabled) {
    }

    private final void isPlayingChangedForAnalytics(boolean isPlaying) {
    }

    private final void skipSilenceEnabledChangedForSubtitles(boolean enabled) {
    }

    private final void isPlayingChangedForSubtitles(boolean isPlaying) {
    }

    private final void surfaceSizeChangedForAnalytics(int width, int height) {
    }

    private final void loadingChangedForAnalytics(boolean isLoading) {
    }

    private final void surfaceSizeChangedForCallback(int width, int height) {
    }

    private final void loadingChangedForCallback(boolean isLoading) {
    }

    private final void surfaceSizeChangedForSubtitles(int width, int height) {
    }

    private final void loadingChangedForSubtitles(boolean isLoading) {
    }

    private final void timelineChangedForAnalytics(Timeline timeline, int reason) {
    }

    private final void mediaItemTransitionForAnalytics(int reason, MediaItem mediaItem) {
    }

    private final void timelineChangedForCallback(Timeline timeline, int reason) {
    }

    private final void mediaItemTransitionForCallback(int reason, MediaItem mediaItem) {
    }

    private final void timelineChangedForSubtitles(Timeline timeline, int reason) {
    }

    /**
     * Audio attribute changes stop here for type 0, type 1 and every other value alike.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes2 audioAttributes1) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * A new audio session id is not passed on by any type.
     */
    @Override
    public final void onAudioSessionIdChanged(int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Changes in the player's available commands are ignored by all three branches.
     */
    @Override
    public final void onAvailableCommandsChanged(Commands commands1) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Types 0 and 1 break out without acting; any other type pushes the raw cue list to the
     * subtitle view.
     */
    @Override
    public final void onCues(List cue) {
        int i = this.listenerType;
        ExoPlayerAdapter exoPlayerAdapter = this.adapter;
        switch (i) {
            case 0:
                break;
            case 1:
                break;
            default:
                // Null when no subtitle view is attached; the cues are then dropped, not stored,
                // so a view attached later waits for the next cue callback.
                SubtitleView subtitleView = exoPlayerAdapter.subtitleView;
                if (subtitleView != null) {
                    subtitleView.setCues(cue);
                    return;
                }
                return;
        }
    }

    /**
     * The batched events callback does nothing for any type; the work is done in the single-event
     * callbacks instead.
     */
    @Override
    public final void onEvents(Clock player, PlayerEvents events) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Loading changes are ignored by every type, as is the older onLoadingChanged.
     */
    @Override
    public final void onIsLoadingChanged(boolean z) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Type 1 relays the new playing flag to the playback callback; type 0 and the subtitle type
     * ignore it.
     */
    @Override
    public final void onIsPlayingChanged(boolean z) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1: {
                // Read on each call, so a callback set after registration still receives later
                // changes; with none set the change is lost.
                PlaybackEventCallback playbackSource = this.adapter.playbackSource;
                if (playbackSource != null) {
                    playbackSource.onPlayingChanged(z);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * The older loading callback is ignored just like onIsLoadingChanged, so neither path reports
     * loading.
     */
    @Override
    public final void onLoadingChanged(boolean z) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * A move to another media item triggers nothing, whatever the transition reason.
     */
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Media metadata changes are not read by any type.
     */
    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata1) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Metadata delivered here is not inspected by any type.
     */
    @Override
    public final void onMetadata(Metadata metadata) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * play-when-ready changes and their reason are not forwarded; type 1 reports playing only
     * through onIsPlayingChanged.
     */
    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Changes in speed or pitch are ignored by all types.
     */
    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters1) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        int i2 = this.listenerType;
        ExoPlayerAdapter exoPlayerAdapter = this.adapter;
        switch (i2) {
            // Only type 0 has a case here; type 1 and every other value fall to default and ignore
            // state changes.
            case 0:
                // 3: the player is ready
                if (i == 3 && exoPlayerAdapter.player != null && exoPlayerAdapter.player.getCurrentTimeline() != null && !exoPlayerAdapter.player.getCurrentTimeline().isEmpty()) {
                    // Runs every time the state reaches 3 and the checks pass, not only the first
                    // time; the null test before isEmpty keeps a missing timeline from throwing.
                    exoPlayerAdapter.player.addAnalyticsListener(ExoPlayerAdapter.analyticsListener);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Playback suppression reasons are not acted on by any type.
     */
    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Only type 1 handles errors; it tells the playback callback, then reports to analytics as an
     * ad error or a playback error.
     */
    @Override
    public final void onPlayerError(PlaybackException player) {
        int i = this.listenerType;
        ExoPlayerAdapter exoPlayerAdapter = this.adapter;
        switch (i) {
            case 0:
                return;
            case 1: {
                // Everything below, analytics included, runs only when a playback callback is set;
                // without one the error reaches neither the callback nor analytics.
                PlaybackEventCallback playbackSource = exoPlayerAdapter.playbackSource;
                if (playbackSource != null) {
                    // The exception is cast to PlaybackError, so one of any other class throws
                    // ClassCastException here before any analytics call.
                    playbackSource.onError((PlaybackError) player);
                    // During an ad the manager's ad context goes with the message and the method
                    // returns early, so the same error is never also sent to onPlaybackError.
                    if (exoPlayerAdapter.isPlayingAd()) {
                        AnalyticsManager analyticsManager = exoPlayerAdapter.analyticsManager;
                        if (analyticsManager != null) {
                            // getLocalizedMessage gives null for an exception without a message,
                            // and that null is passed on as is.
                            String localizedMessage = player.getLocalizedMessage();
                            analyticsManager.onAdError(exoPlayerAdapter.analyticsManager.getAdContext(), localizedMessage);
                        }
                        return;
                    }
                    AnalyticsManager analyticsManager = exoPlayerAdapter.analyticsManager;
                    if (analyticsManager != null) {
                        analyticsManager.onPlaybackError(player.getLocalizedMessage());
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Error changes, including an error being cleared, are ignored; only onPlayerError reports
     * errors.
     */
    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Type 1 passes the playback state on; the other types ignore it.
     */
    @Override
    public final void onPlayerStateChanged(boolean z, int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1: {
                PlaybackEventCallback playbackSource = this.adapter.playbackSource;
                if (playbackSource != null) {
                    // Only the state i is forwarded; the playWhenReady flag z is not passed on.
                    playbackSource.onStateChanged(i);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Playlist metadata is ignored by every type.
     */
    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * The reason-only discontinuity callback does nothing for any type, like its three-argument
     * overload below.
     */
    @Override
    public final void onPositionDiscontinuity(int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Rendering the first frame triggers nothing for any type.
     */
    @Override
    public final void onRenderedFirstFrame() {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Repeat mode changes are not relayed by any branch.
     */
    @Override
    public final void onRepeatModeChanged(int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Shuffle mode changes are not relayed by any branch.
     */
    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Toggling skip-silence is ignored by all types.
     */
    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Surface width and height are ignored; the subtitle type does not resize anything in
     * response.
     */
    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Timeline changes are ignored; type 0 instead reads the current timeline itself once the
     * state reaches 3.
     */
    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Track selection parameter changes are ignored, unlike the track changes handled by
     * onTracksChanged.
     */
    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Type 1 forwards track changes; the other types ignore them.
     */
    @Override
    public final void onTracksChanged(Tracks tracks) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1: {
                // The Tracks object goes to the callback unchanged; with no callback set the
                // change is dropped.
                PlaybackEventCallback playbackSource = this.adapter.playbackSource;
                if (playbackSource != null) {
                    playbackSource.onTracksChanged(tracks);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Video size changes reach neither the callback nor the subtitle view through this listener.
     */
    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Volume changes are ignored by every type.
     */
    @Override
    public final void onVolumeChanged(float f) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Old and new positions are not read; every type returns at once.
     */
    @Override
    public final void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int i) {
        switch (this.listenerType) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }

    /**
     * Same routing as the list overload: only types other than 0 and 1 reach the subtitle view.
     */
    @Override
    public final void onCues(CueGroup cueGroup) {
        switch (this.listenerType) {
            case 0:
            // Case 0 falls through into case 1's break, so both leave the cues alone.
            case 1:
                break;
            default:
                SubtitleView subtitleView = this.adapter.subtitleView;
                if (subtitleView != null) {
                    // Unwraps the group to its cue list, so the view is fed the same way as by the
                    // list overload; a null view drops the cues.
                    subtitleView.setCues(cueGroup.cues);
                }
                break;
        }
    }
}
