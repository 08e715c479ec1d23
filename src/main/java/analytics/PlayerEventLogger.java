package analytics;

import app.dispatch.DecoderCounters;
import app.dispatch.DecoderReuseEvaluation;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;

import b2.AnalyticsListener;
import b2.EventTime;
import b2.Events;

import c2.AudioTrackConfig;

import com.brimevo.obtevik.ui.fragment.SampleReorderingBuffer;

import f2.g;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import s1.AudioAttributes;
import s1.Commands;
import s1.MediaItem;
import s1.MediaMetadata;
import s1.Period;
import s1.PlaybackException;
import s1.PlaybackParameters;
import s1.Player;
import s1.PositionInfo;
import s1.Timeline;
import s1.TrackGroup;
import s1.TrackSelectionParameters;
import s1.Tracks;
import s1.VideoSize;
import s1.Window;

import s2.LoadEventInfo;
import s2.MediaLoadData;
import s2.TrackGroupArray;

import telemetry.EventSink;

import u1.CueGroup;

import v1.Log;
import v1.Util;

import w2.v_2;

import x1.s_2;

/** Logs player analytics events and forwards them as JSON to an {@link EventSink}.  */

public final class PlayerEventLogger implements AnalyticsListener
{
    /**
     * This may stay null. Every send is guarded, so events that arrive before it is set are
     * neither sent nor kept.
     */
    public EventSink listener;
    /**
     * This single static instance is shared by all loggers. NumberFormat is not synchronized, so
     * formatting from several threads at once needs outside locking.
     */
    public static final NumberFormat secondsFormat;
    public final Period period;
    public final Window window;
    public final v_2 player;
    /**
     * Read once from SystemClock.elapsedRealtime(). describeEventTime subtracts it from
     * eventTime.a, so a logger created at 10000 and an eventTime.a of 12340 give "eventTime=2.34".
     */
    public final long startRealtimeMs;

    static
    {
        // Locale.US keeps '.' as the decimal separator whatever the device locale. With exactly
        // two fraction digits and no grouping, 1234567 ms prints as "1234.57", not "1,234.57".
        secondsFormat = NumberFormat.getInstance(Locale.US);
        secondsFormat.setMinimumFractionDigits(2);
        secondsFormat.setMaximumFractionDigits(2);
        secondsFormat.setGroupingUsed(false);
    }

    /**
     * player may be null; onTracksChanged then takes the track info as absent.
     */
    public PlayerEventLogger(v_2 player)
    {
        this.player = player;
        window = new Window();
        period = new Period();
        startRealtimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Only the exact value Long.MIN_VALUE + 1 gives "?". Other negative values still format, so
     * -500 gives "-0.50". The division is done in float, so very large millisecond values lose
     * precision before rounding.
     */
    public static String formatSeconds(long timeMs)
    {
        // time unset
        return timeMs == -9223372036854775807L ? "?" : secondsFormat.format(timeMs / 1000f);
    }

    public final void logEvent(EventTime eventTime, String eventName, String description, Exception argException)
    {
        // Builds the log line; the line itself is not emitted.
        String eventName1 = eventName + " [" + describeEventTime(eventTime);
        // A null description adds nothing, so the line ends right after the event-time text.
        if(description!=null)
            eventName1 +=", " + description;
        String throwableString = Log.C(argException);
        // A non-empty exception text has each of its lines indented by two spaces, and a newline
        // closes the block. Null or empty text leaves the line unchanged.
        if (!TextUtils.isEmpty(throwableString)) {
            eventName1 += "\n  " + throwableString.replace("\n", "\n  ") + '\n';
        }

    }

    /**
     * eventTime, mediaPos and window are always present. period is added only when eventTime.d is
     * non-null, and adGroup and ad only when eventTime.d.b() is also true. The local named period
     * shadows the field of the same name.
     */
    public final String describeEventTime(EventTime eventTime) {
        String period = "window=" + eventTime.c;
        if (eventTime.d != null) {
            period += ", period=" + eventTime.b.b(eventTime.d.a);
            if (eventTime.d.b()) {
                period += ", adGroup=" + eventTime.d.b;
                period += ", ad=" + eventTime.d.c;
            }
        }
        return "eventTime=" + formatSeconds(eventTime.a - startRealtimeMs)
                + ", mediaPos=" + formatSeconds(eventTime.i)
                + ", " + period;
    }

    @Override
    public final void onAudioAttributesChanged(EventTime eventTime, AudioAttributes audioAttributes) {
        // The description is a fixed string. audioAttributes is not read, and no JSON event is
        // sent.
        logEvent(
                eventTime,
                "audioAttributes",
                "0,0,1,1",
                null);

    }

    @Override
    public final void onAudioCodecError(EventTime eventTime, Exception audioCodecError) {

    }

    @Override
    public final void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public final void onAudioDecoderReleased(EventTime eventTime, String decoderName) {

    }

    @Override
    public final void onAudioDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        // Audio and video enable and disable use the same sink calls with only eventTime, so which
        // renderer changed is not passed along.
        if (this.listener != null) {
            this.listener.sendRendererDisabled(eventTime);
        }

    }

    @Override
    public final void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        if (this.listener != null) {
            this.listener.sendRendererEnabled(eventTime);
        }
    }

    @Override
    public final void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        // Audio and video format changes reach the same sink method with the same arguments.
        if (this.listener != null) {
            this.listener.sendInputFormatChanged(eventTime, format);
        }
    }

    @Override
    public final void onAudioPositionAdvancing(EventTime eventTime, long playoutStartSystemTimeMs) {

    }

    @Override
    public final void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
        logEvent(eventTime, "audioSessionId", Integer.toString(audioSessionId), null);
    }

    @Override
    public final void onAudioSinkError(EventTime eventTime, Exception audioSinkError) {

    }

    @Override
    public final void onAudioTrackInitialized(EventTime eventTime, AudioTrackConfig audioTrackConfig) {
    }

    @Override
    public final void onAudioTrackReleased(EventTime eventTime, AudioTrackConfig audioTrackConfig) {

    }

    @Override
    public final void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        logEvent(
                eventTime,
                "audioTrackUnderrun",
                bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]",
                null);

        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "event_audio_underrun");
                // time_stamp is wall-clock time when the JSON is built, while event_time is
                // derived from eventTime, so the two can differ.
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAvailableCommandsChanged(EventTime eventTime, Commands availableCommands) {
    }

    @Override
    public final void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // Bandwidth estimates are sent as JSON only, with no log line.
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "band_width_estimate");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("total_load_time", totalLoadTimeMs);
                object.put("bytes_loaded", totalBytesLoaded);
                object.put("bitrate_estimate_bit_per_sec", bitrateEstimate);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCues(EventTime eventTime, List list) {

    }

    @Override
    public final void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
        Format format = mediaLoadData.c;
        logEvent(
                eventTime,
                "downstreamFormat",
                Format.d(format),
                null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "renderer_input_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("track_selection_data", mediaLoadData.e);
                object.put("track_format", format);
                object.put("track_type", mediaLoadData.b);
                object.put("track_selection_reason", mediaLoadData.d);
                object.put("data_type", mediaLoadData.a);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onDrmKeysLoaded(EventTime eventTime) {
        logEvent(eventTime, "drmKeysLoaded", null, null);

        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_session_loaded");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDrmKeysRemoved(EventTime eventTime) {
        logEvent(eventTime, "drmKeysRemoved", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_keys_restored");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDrmKeysRestored(EventTime eventTime) {
        logEvent(eventTime, "drmKeysRestored", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_keys_restored");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {

    }

    @Override
    public final void onDrmSessionManagerError(EventTime eventTime, Exception drmSessionManagerError) {
        logEvent(eventTime, "internalError", "drmSessionManagerError", drmSessionManagerError);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_session_error");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // A null message leaves drm_error out of the object, because put with a null value
                // removes the key.
                object.put("drm_error", drmSessionManagerError.getMessage());
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onDrmSessionReleased(EventTime eventTime) {
        logEvent(eventTime, "drmSessionReleased", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_session_released");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {
        logEvent(eventTime, "droppedFrames", Integer.toString(droppedFrames), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "dropped_frames");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("dropped_frames", droppedFrames);
                object.put("time", elapsedMs);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onEvents(Player player, Events events) {

    }

    @Override
    public final void onIsLoadingChanged(EventTime eventTime, boolean isLoading) {

    }

    @Override
    public final void onIsPlayingChanged(EventTime eventTime, boolean isPlaying) {
        logEvent(eventTime, "isPlaying", Boolean.toString(isPlaying), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "playback_state_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("play_when_ready", isPlaying);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // Load start, completion and cancellation send JSON only, with the same fields as
        // onLoadError minus load_error and wasCancelled. No log line is built for them.
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_canceled");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.f);
                object.put("elapsed_time", loadEventInfo.d);
                object.put("load_duration", loadEventInfo.e);
                object.put("data_type", mediaLoadData.a);
                object.put("track_selection_reason", mediaLoadData.d);
                object.put("track_type", mediaLoadData.b);
                object.put("track_format", mediaLoadData.c);
                object.put("track_selection_data", mediaLoadData.e);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

       if (this.listener != null){
           JSONObject object = new JSONObject();
           try {
               object.put("type", "player_loading_completed");
               object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
               object.put("event_time", this.listener.getEventTime(eventTime));
               object.put("bytes_loaded", loadEventInfo.f);
               object.put("elapsed_time", loadEventInfo.d);
               object.put("load_duration", loadEventInfo.e);
               object.put("data_type", mediaLoadData.a);
               object.put("track_selection_reason", mediaLoadData.d);
               object.put("track_type", mediaLoadData.b);
               object.put("track_format", mediaLoadData.c);
               object.put("track_selection_data", mediaLoadData.e);
               this.listener.sendEvent(object.toString(), object);
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
    }

    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        logEvent(eventTime, "internalError", "loadError", error);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_error");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.f);
                object.put("elapsed_time", loadEventInfo.d);
                object.put("load_duration", loadEventInfo.e);
                object.put("data_type", mediaLoadData.a);
                object.put("track_selection_reason", mediaLoadData.d);
                object.put("track_type", mediaLoadData.b);
                object.put("track_format", mediaLoadData.c);
                object.put("track_selection_data", mediaLoadData.e);
                // getMessage() can be null, and JSONObject.put with a null value removes the key.
                // load_error is then absent rather than sent as null.
                object.put("load_error", error.getMessage());
                object.put("wasCancelled", wasCanceled);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        if (this.listener != null){
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_started");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.f);
                object.put("elapsed_time", loadEventInfo.d);
                object.put("load_duration", loadEventInfo.e);
                object.put("data_type", mediaLoadData.a);
                object.put("track_selection_reason", mediaLoadData.d);
                object.put("track_type", mediaLoadData.b);
                object.put("track_format", mediaLoadData.c);
                object.put("track_selection_data", mediaLoadData.e);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadingChanged(EventTime eventTime, boolean isLoading) {
        logEvent(eventTime, "loading", Boolean.toString(isLoading), null);
    }

    @Override
    public final void onMediaItemTransition(EventTime eventTime, MediaItem mediaItem, int reason) {

    }

    @Override
    public final void onMediaMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {

    }

    @Override
    public final void onMetadata(EventTime eventTime, Metadata metadata) {

        describeEventTime(eventTime);
        // Objects.toString accepts null entries, but a null metadata throws before any event is
        // sent.
        for (int i = 0; i < metadata.a.length; i++) {
            Objects.toString (metadata.a[i]);
        }
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "media_meta_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {
        // skipSilence is always printed as false. Only speed and pitch come from
        // playbackParameters, and Locale.US keeps '.' as the separator.
        logEvent(eventTime, "playbackParameters", String.format(Locale.US, "speed=%.2f, pitch=%.2f, skipSilence=%s", playbackParameters.a, playbackParameters.b, false), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "playback_parameters_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // put rejects non-finite doubles with JSONException, so a NaN or infinite speed or
                // pitch drops the whole event.
                object.put("playback_speed", playbackParameters.a);
                object.put("playback_pitch", playbackParameters.b);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onPlaybackStateChanged(EventTime eventTime, int state) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(EventTime eventTime, int playbackSuppressionReason) {
        // Values other than 0 and 1 stay "?". The same string is used for the log line and the
        // JSON field.
        String str = "?";

        if (playbackSuppressionReason == 0) {
            str = "NONE";
        } else if (playbackSuppressionReason == 1) {
            str = "TRANSIENT_AUDIO_FOCUS_LOSS";
        }
        logEvent(eventTime, "playbackSuppressionReason", str, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_suppressed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("playback_suppression_reason", str);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPlayerError(EventTime eventTime, PlaybackException error) {
       logEvent(eventTime, "playerFailed", null, error);
         if (this.listener != null) {
             JSONObject object = new JSONObject();
             try {
                 object.put("type", "player_error");
                 object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                 // JSONObject.put replaces an existing key, so the unknown-host branch overwrites
                 // this reason with NO_NETWORK_CONNECTION. The other branches send it as written
                 // here.
                 object.put("reason_to_call", "When the player encounters un recoverable error");
                 object.put("event_time", this.listener.getEventTime(eventTime));
                 // The cause is tested as UnknownHostException first. A null cause matches none of
                 // the instanceof tests and falls through to sendPlayerError. Only the
                 // unknown-host branch sends a finished string; the others pass the object and the
                 // error to the sink.
                 if (error.getCause() instanceof UnknownHostException) {
                     object.put("error_type", "server_error_UNKNOWN_HOST");
                     object.put("reason_to_call", "NO_NETWORK_CONNECTION");
                     // error_message is added only when the cause carries a non-empty message.
                     if (!TextUtils.isEmpty(error.getCause().getMessage())) {
                         object.put("error_message", error.getCause().getMessage());
                     }
                     this.listener.sendNetworkError(object.toString());
                 } else if (error.getCause() instanceof g) {
                     this.listener.sendDecoderError(object, error);
                 } else if (error.getCause() instanceof s_2) {
                     this.listener.sendDataSourceError(object, error);
                 } else {
                     this.listener.sendPlayerError(object, error);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             }
         }
    }

    @Override
    public final void onPlayerErrorChanged(EventTime eventTime, PlaybackException error) {

    }

    @Override
    public final void onPlayerReleased(EventTime eventTime) {

    }

    @Override
    public final void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
        // States outside 1 to 4 stay "?" in both the log line and player_state.
        String str = "?";

        if (playbackState == 1) {
            str = "IDLE";
        } else if (playbackState == 2) {
            str = "BUFFERING";
        } else if (playbackState == 3) {
            str = "READY";
        } else if (playbackState == 4) {
            str = "ENDED";
        }
        logEvent(eventTime, "state",
                playWhenReady + ", "
                + str, null);

        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_state_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("play_when_ready", playWhenReady);
                object.put("player_state", str);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    /**
     * This overload sends only the type and the times, with no reason. The int-reason overload
     * below sends player_position_discontinuity with the reason name.
     */
    @Override
    public final void onPositionDiscontinuity(EventTime eventTime, PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "playback_seek_processed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
        logEvent(eventTime, "renderedFirstFrame", String.valueOf(output), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "first_frame_rendered");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onRendererReadyChanged(EventTime eventTime, int rendererIndex, int state, boolean ready) {
    }

    @Override
    public final void onRepeatModeChanged(EventTime eventTime, int repeatMode) {
        // Modes outside 0 to 2 log "?". No JSON event is sent for repeat-mode changes.
        String str = "?";

        if (repeatMode == 0) {
            str = "OFF";
        } else if (repeatMode == 1) {
            str = "ONE";
        } else if (repeatMode == 2) {
            str = "ALL";
        }
        logEvent(eventTime, "repeatMode", str, null);
    }

    @Override
    public final void onSeekStarted(EventTime eventTime) {
        logEvent(eventTime, "seekStarted", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_seek_started");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {
        logEvent(eventTime, "shuffleModeEnabled", Boolean.toString(shuffleModeEnabled), null);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(EventTime eventTime, boolean skipSilenceEnabled) {
    }

    @Override
    public final void onSurfaceSizeChanged(EventTime eventTime, int width, int height) {
        logEvent(eventTime, "surfaceSize", width + ", " + height, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "surface_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("width", width);
                object.put("height", height);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onTimelineChanged(EventTime eventTime, int reason) {
        Timeline timeline = eventTime.b;
        int periodCount = timeline.h();
        int windowCount = timeline.o();
        describeEventTime(eventTime);
        int i;
        // At most the first three periods and the first three windows are visited, however long
        // the timeline is. The shared period and window objects are refilled on each call and
        // carry nothing between calls.
        for (i = 0; i < Math.min(periodCount, 3); i++) {
            timeline.f(i,period,false);
            formatSeconds(Util.h0(period.d));
        }
        for (i = 0; i < Math.min(windowCount, 3); i++) {
            timeline.n(i,this.window);
            formatSeconds(Util.h0(this.window.m));
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {

    }

    @Override
    public final void onTracksChanged(EventTime eventTime, Tracks tracks) {
        TrackGroupArray trackGroup;
        TrackGroupArray trackGroup2;
        SampleReorderingBuffer currentMappedTrackInfo=null;
        if(player!=null){
            currentMappedTrackInfo=player.c;
        }

        // With no player, or no mapped track info on it, only the "[]" line is built and the
        // method returns before any JSON event is sent.
        if (currentMappedTrackInfo == null) {
            logEvent(eventTime, "tracks", "[]", null);
            return;
 }
    describeEventTime(eventTime);
    // Groups with several tracks must report a known adaptive support value.
    for (int i = 0; i < currentMappedTrackInfo.capacity; i++) {
        // The pool is cast to TrackGroupArray[], so an array of any other type makes this line
        // throw ClassCastException.
        trackGroup = ((TrackGroupArray[])currentMappedTrackInfo.samplePool)[i];
        int i3;
        if (trackGroup.a > 0) {
            for (i3 = 0; i3 < trackGroup.a; i3++) {
                TrackGroup group = trackGroup.a(i3);
                int i4 = group.a;
                int adaptiveSupport = currentMappedTrackInfo.getAdaptiveSupport(i, i3);
                if (i4 >= 2 && adaptiveSupport != 0 && adaptiveSupport != 8) {
                    if (adaptiveSupport != 16) {
                        // A group with two or more tracks and any support value other than 0, 8 or
                        // 16 throws out of this callback, so no player_track_changed event is sent
                        // for that change. Groups with fewer than two tracks are never checked.
                        throw new IllegalStateException();
                    }
                }
            }
        }

}
        trackGroup2 =  ((TrackGroupArray)currentMappedTrackInfo.currentGroup);
    for (int i = 0; i < trackGroup2.a; i++) {
        TrackGroup trackGroup3 = trackGroup2.a(i);
        for (int i2 = 0; i2 < trackGroup3.a; i2++) {
            Util.y(0);
            Format.d(trackGroup3.d[i2]);
        }
    }

        if (listener !=null){
        JSONObject object = new JSONObject();
        try {
            object.put("type", "player_track_changed");
            object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
            object.put("event_time", listener.getEventTime(eventTime));
            listener.sendEvent(object.toString(), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    }

    @Override
    public final void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
        Format format = mediaLoadData.c;
        logEvent(eventTime, "upstreamDiscarded", Format.d(format), null);

        if (this.listener != null){
            JSONObject object = new JSONObject();
            try {
                object.put("type", "upstream_buffer_cleared");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("reason_to_call", "called when buffer is cleared to re-buffer with different formatt");
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("track_selection_data", mediaLoadData.e);
                object.put("track_format", format);
                object.put("track_type", mediaLoadData.b);
                object.put("track_selection_reason", mediaLoadData.d);
                object.put("data_type", mediaLoadData.a);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onVideoCodecError(EventTime eventTime, Exception videoCodecError) {

    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public final void onVideoDecoderReleased(EventTime eventTime, String decoderName) {

    }

    @Override
    public final void onVideoDisabled(EventTime eventTime, DecoderCounters decoderCounters) {
        if (this.listener != null) {
            this.listener.sendRendererDisabled(eventTime);
        }
    }

    @Override
    public final void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters) {
        if (this.listener != null) {
            this.listener.sendRendererEnabled(eventTime);
        }
    }

    @Override
    public final void onVideoFrameProcessingOffset(EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
    }

    @Override
    public final void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        if (this.listener != null) {
            this.listener.sendInputFormatChanged(eventTime, format);
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(EventTime eventTime, float volume) {
        logEvent(eventTime, "volume", Float.toString(volume), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "volume_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // A NaN or infinite volume makes put throw, and then no volume_changed event is
                // sent.
                object.put("volume", volume);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only this four-argument overload forwards decoder initialization, and only the duration, not
     * the initialized timestamp. The three-argument overload does nothing.
     */
    @Override
    public final void onAudioDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        if (this.listener != null) {
            this.listener.sendDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }
    }

    @Override
    public final void onCues(EventTime eventTime, CueGroup cueGroup) {

    }

    /**
     * Only this overload reports acquisition. The overload that takes a state int is empty.
     */
    @Override
    public final void onDrmSessionAcquired(EventTime eventTime) {
        logEvent(eventTime, "drmSessionAcquired", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_session_acquired");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * As with audio, only this overload forwards, and it passes the duration without the
     * initialized timestamp.
     */
    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        if (this.listener != null) {
            this.listener.sendDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }
    }

    /**
     * Only width and height are logged and sent. Rotation and pixel ratio are dropped, and the
     * VideoSize overload does nothing.
     */
    @Override
    public final void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        logEvent(eventTime, "videoSize", width + ", " + height, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "video_size_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("width", width);
                object.put("height", height);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPositionDiscontinuity(EventTime eventTime, int reason) {
        // Reasons outside 0 to 5 stay "?", and that same string goes to both the log line and
        // discontinuity_reason.
        String str = "?";

        if (reason == 0) {
            str = "AUTO_TRANSITION";
        } else if (reason == 1) {
            str = "SEEK";
        } else if (reason == 2) {
            str = "SEEK_ADJUSTMENT";
        } else if (reason == 3) {
            str = "SKIP";
        } else if (reason == 4) {
            str = "REMOVE";
        } else if (reason == 5) {
            str = "INTERNAL";
        }
        logEvent(eventTime, "positionDiscontinuity", str, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_position_discontinuity");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("reason_to_call",
                        "Called when there is any event that stopped smooth-playback like Ads or Seek");
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("discontinuity_reason", str);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
