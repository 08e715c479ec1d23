/*
 * Receives ExoPlayer analytics callbacks and ignores each of them: every AnalyticsListener method
 * overridden here has an empty body, so no event changes state, writes a log or reaches the owning
 * ExoMediaPlayer. The only state is the owner reference fixed at construction. Deprecated callback
 * forms and their newer replacements are both overridden, so the listener does nothing whichever
 * form the player invokes. The class and all its methods are final, so handling an event means
 * editing a body here rather than subclassing.
 */
package app.playback2;


import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;


import androidx.media3.common.Format;
import androidx.media3.common.Metadata;


import java.io.IOException;
import java.util.List;



/**
 * An instance can be handed to a player's addAnalyticsListener. Each callback then returns at
 * once, so registering it costs one empty call per event.
 */
public final class AnalyticsEventListener implements AnalyticsListener {
    /**
     * Set once by the constructor; public and final, so other code can read it but never reassign
     * it.
     */
    public final ExoMediaPlayer owner;
    /**
     * Stores the owner as given, with no null check, so a null owner is accepted.
     */
    public AnalyticsEventListener(ExoMediaPlayer owner) {
        this.owner = owner;
    }

    /**
     * The deprecation suppression only silences the warning for overriding a deprecated callback;
     * the attributes passed in are dropped.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {}
    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {}
    /**
     * This three-argument decoder form and the four-argument one further down are both empty, so
     * audio decoder setup is ignored whichever overload the player calls.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {}
    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {}
    @Override
    public final void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}
    @Override
    public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}
    @Override
    public final void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {}
    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {}
    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {}
    /**
     * Track initialization and release both arrive with an AudioTrackConfig; neither is stored, so
     * this class keeps no record of the active audio output.
     */
    @Override
    public final void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {}
    @Override
    public final void onAudioTrackReleased(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {}
    /**
     * Underruns are neither counted nor reported; the buffer size, its duration and the time since
     * the last feed are discarded.
     */
    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}
    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {}
    /**
     * Bandwidth estimates are not stored, so no bitrate figure flows from here to the owner.
     */
    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}
    /**
     * Raw List form of the cue callback; the CueGroup form near the end is empty too, so subtitles
     * never pass through this listener.
     */
    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, List cues) {}
    @Override
    public final void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}
    @Override
    public final void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {}
    /**
     * The single-argument DRM session form pairs with the form taking a state int near the end;
     * both are empty.
     */
    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {}
    @Override
    public final void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {}
    /**
     * onEvents receives the batch of events after the individual callbacks for the same iteration;
     * with this body empty, no combined processing happens either.
     */
    @Override
    public final void onEvents(Player player, AnalyticsListener.Events events) {}
    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}
    @Override
    public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
    /**
     * The started, completed, canceled and error load callbacks are all empty, so no per-load
     * timing or failure data comes from this class. The IOException given to onLoadError is
     * neither rethrown nor logged, and wasCanceled is ignored.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}
    @Override
    public final void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}
    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {}
    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {}
    @Override
    public final void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {}
    @Override
    public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {}
    @Override
    public final void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {}
    @Override
    public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {}
    @Override
    public final void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {}
    /**
     * Player errors arriving through analytics are dropped here and not rethrown, so this class
     * takes no part in reporting a failure.
     */
    @Override
    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {}
    @Override
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {}
    /**
     * Release needs no cleanup here, since the class holds nothing beyond the owner reference.
     */
    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {}
    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {}
    /**
     * Two-argument discontinuity form; the four-argument form with old and new positions is also
     * empty.
     */
    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {}
    
    public final void onRendererReadyChanged(AnalyticsListener.EventTime eventTime, int rendererIndex, int rendererTrackType, boolean isRendererReady) {}
    @Override
    public final void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {}
    @Override
    public final void onSeekStarted(AnalyticsListener.EventTime eventTime) {}
    @Override
    public final void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {}
    @Override
    public final void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {}
    @Override
    public final void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {}
    @Override
    public final void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {}
    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {}
    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {}
    @Override
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}
    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {}
    /**
     * Three-argument video decoder form; the four-argument form near the end is empty as well.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {}
    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {}
    @Override
    public final void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}
    @Override
    public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}
    @Override
    public final void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {}
    /**
     * Video input format changes, like the audio ones above, are dropped together with the
     * DecoderReuseEvaluation that says whether the existing decoder was kept.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}
    /**
     * The five-argument video size form and the VideoSize form below are both empty, so size changes
     * are ignored whichever one is called.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override
    public final void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {}
    /**
     * Newer audio decoder form carrying the initialization timestamp; it is ignored like the
     * three-argument one.
     */
    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {}
    /**
     * DRM acquisition with a session state is ignored, matching the single-argument form.
     */
    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {}
    /**
     * Receives the old and new PositionInfo for a jump in position; neither position is read.
     */
    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {}
    /**
     * Newer video decoder form with a timestamp; it is ignored like the older one.
     */
    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {}
}
