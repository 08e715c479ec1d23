package app.playback2;

import app.dispatch.h_2;
import app.dispatch.i_2;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

import c2.o_2;

import java.io.IOException;
import java.util.List;

import s1.b0_2;
import s1.c1_2;
import s1.e0_2;
import s1.f0_2;
import s1.g0;
import s1.j0_2;
import s1.k0_2;
import s1.w0_2;
import s1.y0_2;

import s2.u_2;
import s2.z_2;

/**
 * Every callback here has an empty body, so registering this listener changes neither playback nor
 * reporting. Any event that should be acted on needs a body in each overload the player may call.
 */
public final class AnalyticsEventListener implements b2.d_2 {
    public final ExoMediaPlayer owner;
    public AnalyticsEventListener(ExoMediaPlayer owner) {
        this.owner = owner;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioAttributesChanged(b2.b_2 eventTime, s1.c_2 audioAttributes) {}
    @Override
    public final void onAudioCodecError(b2.b_2 eventTime, Exception audioCodecError) {}
    /**
     * This three-argument form and the four-argument form below are separate overrides. Adding
     * logic to only one leaves events delivered through the other unhandled.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioDecoderInitialized(b2.b_2 eventTime, String decoderName, long initializationDurationMs) {}
    @Override
    public final void onAudioDecoderReleased(b2.b_2 eventTime, String decoderName) {}
    @Override
    public final void onAudioDisabled(b2.b_2 eventTime, h_2 decoderCounters) {}
    @Override
    public final void onAudioEnabled(b2.b_2 eventTime, h_2 decoderCounters) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onAudioInputFormatChanged(b2.b_2 eventTime, Format format, i_2 decoderReuseEvaluation) {}
    @Override
    public final void onAudioPositionAdvancing(b2.b_2 eventTime, long playoutStartSystemTimeMs) {}
    @Override
    public final void onAudioSessionIdChanged(b2.b_2 eventTime, int audioSessionId) {}
    @Override
    public final void onAudioSinkError(b2.b_2 eventTime, Exception audioSinkError) {}
    @Override
    public final void onAudioTrackInitialized(b2.b_2 eventTime, o_2 audioTrackConfig) {}
    @Override
    public final void onAudioTrackReleased(b2.b_2 eventTime, o_2 audioTrackConfig) {}
    @Override
    public final void onAudioUnderrun(b2.b_2 eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}
    @Override
    public final void onAvailableCommandsChanged(b2.b_2 eventTime, g0 availableCommands) {}
    @Override
    public final void onBandwidthEstimate(b2.b_2 eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {}
    /**
     * Cues can arrive through this List form or through the cue-group form below, and both are
     * empty.
     */
    @Override
    public final void onCues(b2.b_2 eventTime, List cues) {}
    @Override
    public final void onDownstreamFormatChanged(b2.b_2 eventTime, z_2 mediaLoadData) {}
    @Override
    public final void onDrmKeysLoaded(b2.b_2 eventTime) {}
    @Override
    public final void onDrmKeysRemoved(b2.b_2 eventTime) {}
    @Override
    public final void onDrmKeysRestored(b2.b_2 eventTime) {}
    /**
     * Both onDrmSessionAcquired forms, with and without a state argument, are empty.
     */
    @Override
    public final void onDrmSessionAcquired(b2.b_2 eventTime) {}
    @Override
    public final void onDrmSessionManagerError(b2.b_2 eventTime, Exception error) {}
    @Override
    public final void onDrmSessionReleased(b2.b_2 eventTime) {}
    @Override
    public final void onDroppedVideoFrames(b2.b_2 eventTime, int droppedFrames, long elapsedMs) {}
    @Override
    public final void onEvents(k0_2 player, b2.c_2 events) {}
    /**
     * onIsLoadingChanged and onLoadingChanged both report loading changes, and both do nothing.
     */
    @Override
    public final void onIsLoadingChanged(b2.b_2 eventTime, boolean isLoading) {}
    @Override
    public final void onIsPlayingChanged(b2.b_2 eventTime, boolean isPlaying) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadCanceled(b2.b_2 eventTime, u_2 loadEventInfo, z_2 mediaLoadData) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadCompleted(b2.b_2 eventTime, u_2 loadEventInfo, z_2 mediaLoadData) {}
    /**
     * The empty body means load failures are neither logged nor rethrown from this listener.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadError(b2.b_2 eventTime, u_2 loadEventInfo, z_2 mediaLoadData, IOException error, boolean wasCanceled) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onLoadStarted(b2.b_2 eventTime, u_2 loadEventInfo, z_2 mediaLoadData) {}
    @Override
    public final void onLoadingChanged(b2.b_2 eventTime, boolean isLoading) {}
    @Override
    public final void onMediaItemTransition(b2.b_2 eventTime, s1.z_2 mediaItem, int reason) {}
    @Override
    public final void onMediaMetadataChanged(b2.b_2 eventTime, b0_2 mediaMetadata) {}
    @Override
    public final void onMetadata(b2.b_2 eventTime, Metadata metadata) {}
    @Override
    public final void onPlayWhenReadyChanged(b2.b_2 eventTime, boolean playWhenReady, int reason) {}
    @Override
    public final void onPlaybackParametersChanged(b2.b_2 eventTime, f0_2 playbackParameters) {}
    @Override
    public final void onPlaybackStateChanged(b2.b_2 eventTime, int state) {}
    @Override
    public final void onPlaybackSuppressionReasonChanged(b2.b_2 eventTime, int playbackSuppressionReason) {}
    /**
     * Player errors are not acted on here. In this package only PlayerEventListener with kind 1
     * handles them.
     */
    @Override
    public final void onPlayerError(b2.b_2 eventTime, e0_2 error) {}
    @Override
    public final void onPlayerErrorChanged(b2.b_2 eventTime, e0_2 error) {}
    @Override
    public final void onPlayerReleased(b2.b_2 eventTime) {}
    @Override
    public final void onPlayerStateChanged(b2.b_2 eventTime, boolean playWhenReady, int playbackState) {}
    @Override
    public final void onPlaylistMetadataChanged(b2.b_2 eventTime, b0_2 playlistMetadata) {}
    /**
     * Position changes have this reason-only form and a form with old and new positions further
     * down. Neither does anything.
     */
    @Override
    public final void onPositionDiscontinuity(b2.b_2 eventTime, int reason) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onRenderedFirstFrame(b2.b_2 eventTime, Object output, long renderTimeMs) {}
    @Override
    public final void onRendererReadyChanged(b2.b_2 eventTime, int rendererIndex, int rendererTrackType, boolean isRendererReady) {}
    @Override
    public final void onRepeatModeChanged(b2.b_2 eventTime, int repeatMode) {}
    @Override
    public final void onSeekStarted(b2.b_2 eventTime) {}
    @Override
    public final void onShuffleModeChanged(b2.b_2 eventTime, boolean shuffleModeEnabled) {}
    @Override
    public final void onSkipSilenceEnabledChanged(b2.b_2 eventTime, boolean skipSilenceEnabled) {}
    @Override
    public final void onSurfaceSizeChanged(b2.b_2 eventTime, int width, int height) {}
    @Override
    public final void onTimelineChanged(b2.b_2 eventTime, int reason) {}
    @Override
    public final void onTrackSelectionParametersChanged(b2.b_2 eventTime, w0_2 trackSelectionParameters) {}
    @Override
    public final void onTracksChanged(b2.b_2 eventTime, y0_2 tracks) {}
    @Override
    public final void onUpstreamDiscarded(b2.b_2 eventTime, z_2 mediaLoadData) {}
    @Override
    public final void onVideoCodecError(b2.b_2 eventTime, Exception videoCodecError) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoDecoderInitialized(b2.b_2 eventTime, String decoderName, long initializationDurationMs) {}
    @Override
    public final void onVideoDecoderReleased(b2.b_2 eventTime, String decoderName) {}
    @Override
    public final void onVideoDisabled(b2.b_2 eventTime, h_2 decoderCounters) {}
    @Override
    public final void onVideoEnabled(b2.b_2 eventTime, h_2 decoderCounters) {}
    @Override
    public final void onVideoFrameProcessingOffset(b2.b_2 eventTime, long totalProcessingOffsetUs, int frameCount) {}
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoInputFormatChanged(b2.b_2 eventTime, Format format, i_2 decoderReuseEvaluation) {}
    /**
     * The five-argument video size form and the c1_2 form below are both empty, so size changes
     * are ignored whichever one is called.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onVideoSizeChanged(b2.b_2 eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
    @Override
    public final void onVolumeChanged(b2.b_2 eventTime, float volume) {}
    @Override
    public final void onAudioDecoderInitialized(b2.b_2 eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    @Override
    public final void onCues(b2.b_2 eventTime, u1.c_2 cueGroup) {}
    @Override
    public final void onDrmSessionAcquired(b2.b_2 eventTime, int state) {}
    @Override
    public final void onPositionDiscontinuity(b2.b_2 eventTime, j0_2 oldPosition, j0_2 newPosition, int reason) {}
    @Override
    public final void onVideoDecoderInitialized(b2.b_2 eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    @Override
    public final void onVideoSizeChanged(b2.b_2 eventTime, c1_2 videoSize) {}
}
