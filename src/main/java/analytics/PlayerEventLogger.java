/*
 * Turns Media3 player analytics callbacks into log text and JSON events for an EventSink. Each
 * active callback may build a text line through logEvent, whose prefix comes from
 * describeEventTime and is timed from the moment the logger was created. While the public listener
 * field is non-null, most active callbacks also build a JSONObject holding type, a wall-clock
 * time_stamp, the sink's own event_time and event-specific fields, and pass it to
 * EventSink.sendEvent. Some callbacks call a dedicated sink method instead: renderer enable and
 * disable, input format changes, decoder initialization, and the error branches of onPlayerError.
 * The period and window scratch objects and the static secondsFormat are shared across calls, and
 * onTracksChanged reads mapped track info from the trackSelector given to the constructor.
 */
package analytics;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.TrackGroupArray;


import android.os.SystemClock;
import android.text.TextUtils;

import androidx.media3.common.Format;
import androidx.media3.common.Metadata;




import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;



import events.EventSink;



import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import androidx.media3.datasource.HttpDataSource.HttpDataSourceException;

/** Logs player analytics events and forwards them as JSON to an {@link EventSink}.  */

public final class PlayerEventLogger implements AnalyticsListener
{
    /**
     * Assigned from outside after construction and may change at any time; while it is null, every
     * handler skips its sink calls, but handlers that call logEvent still build their text line.
     */
    public EventSink listener;
    /**
     * Static and configured once in the static block below, so every logger instance and every
     * formatSeconds call uses the same formatter.
     */
    public static final NumberFormat secondsFormat;
    /**
     * Scratch objects allocated once in the constructor; onTimelineChanged overwrites them in
     * place for each period and window it reads instead of allocating new ones.
     */
    public final Timeline.Period period;
    public final Timeline.Window window;
    public final MappingTrackSelector trackSelector;
    /**
     * Read once from SystemClock.elapsedRealtime(). describeEventTime subtracts it from
     * eventTime.realtimeMs, so a logger created at 10000 and an eventTime.realtimeMs of 12340 give "eventTime=2.34".
     */
    public final long startRealtimeMs;

    static
    {
        // Locale.US fixes '.' as the decimal separator whatever the device locale, so log text
        // parses the same everywhere.
        secondsFormat = NumberFormat.getInstance(Locale.US);
        // Equal minimum and maximum fraction digits force exactly two decimals, and disabling
        // grouping keeps large values free of separators: 1500000 ms formats as "1500.00", not
        // "1,500.00".
        secondsFormat.setMinimumFractionDigits(2);
        secondsFormat.setMaximumFractionDigits(2);
        secondsFormat.setGroupingUsed(false);
    }

    /**
     * trackSelector may be null; onTracksChanged then takes the track info as absent.
     */
    public PlayerEventLogger(MappingTrackSelector trackSelector)
    {
        this.trackSelector = trackSelector;
        window = new Timeline.Window();
        period = new Timeline.Period();
        startRealtimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Converts milliseconds to seconds by dividing by 1000f and formats with the shared
     * two-decimal formatter, e.g. 2340 gives "2.34" and -500 gives "-0.50"; the C.TIME_UNSET
     * sentinel is matched before dividing and becomes "?".
     */
    public static String formatSeconds(long timeMs)
    {
        return timeMs == C.TIME_UNSET ? "?" : secondsFormat.format(timeMs / 1000f);
    }

    public final void logEvent(AnalyticsListener.EventTime eventTime, String eventName, String description, Exception exception)
    {
        // Builds the log line; the line itself is not emitted.
        String line = eventName + " [" + describeEventTime(eventTime);
        // A null description is left out entirely, so no trailing ", " is appended; the DRM and
        // seek handlers pass null here.
        if(description!=null)
            line +=", " + description;
        // Media3's Log.getThrowableString gives null for a null exception, and TextUtils.isEmpty
        // accepts null, so calls without an exception add nothing.
        String throwableString = Log.getThrowableString(exception);
        if (!TextUtils.isEmpty(throwableString)) {
            // Every newline in the stack trace is followed by two spaces, so a trace "E\nat a"
            // becomes "\n  E\n  at a\n" under the event line.
            line += "\n  " + throwableString.replace("\n", "\n  ") + '\n';
        }

    }

    /**
     * eventTime, mediaPos and window are always present. period is added only when eventTime.mediaPeriodId is
     * non-null, and adGroup and ad only when eventTime.mediaPeriodId.isAd() is also true.
     */
    public final String describeEventTime(AnalyticsListener.EventTime eventTime) {
        // The window part is built first and then prefixed with the two times, e.g.
        // "eventTime=2.34, mediaPos=0.00, window=0, period=1, adGroup=2, ad=0" for an ad event.
        String periodText = "window=" + eventTime.windowIndex;
        if (eventTime.mediaPeriodId != null) {
            // The period is reported as its index in eventTime.timeline, found by the period uid,
            // rather than as the uid itself.
            periodText += ", period=" + eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
            if (eventTime.mediaPeriodId.isAd()) {
                periodText += ", adGroup=" + eventTime.mediaPeriodId.adGroupIndex;
                periodText += ", ad=" + eventTime.mediaPeriodId.adIndexInAdGroup;
            }
        }
        // eventTime is relative to startRealtimeMs, while mediaPos is the playback position taken
        // directly from eventTime.
        return "eventTime=" + formatSeconds(eventTime.realtimeMs - startRealtimeMs)
                + ", mediaPos=" + formatSeconds(eventTime.currentPlaybackPositionMs)
                + ", " + periodText;
    }

    @Override
    public final void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
        // The description is a constant string, so the logged text does not change with
        // audioAttributes; no JSON event is sent for this callback.
        logEvent(
                eventTime,
                "audioAttributes",
                "0,0,1,1",
                null);

    }

    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {

    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

    }

    @Override
    public final void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        // onVideoDisabled calls the same sink method, so audio and video renderers are reported
        // through one sink entry point carrying only eventTime.
        if (this.listener != null) {
            this.listener.sendRendererDisabled(eventTime);
        }

    }

    @Override
    public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        if (this.listener != null) {
            this.listener.sendRendererEnabled(eventTime);
        }
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        // Only the new Format goes to the sink; decoderReuseEvaluation is not forwarded.
        // onVideoInputFormatChanged uses the same call.
        if (this.listener != null) {
            this.listener.sendInputFormatChanged(eventTime, format);
        }
    }

    @Override
    public final void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {

    }

    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
        logEvent(eventTime, "audioSessionId", Integer.toString(audioSessionId), null);
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {

    }

    @Override
    public final void onAudioTrackInitialized(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {
    }

    @Override
    public final void onAudioTrackReleased(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig) {

    }

    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        // The trailing "]" closes the " [" that logEvent opens after the event name, e.g. 4096,
        // 23, 150 gives "audioTrackUnderrun [eventTime=..., mediaPos=..., window=0, 4096, 23,
        // 150]".
        logEvent(
                eventTime,
                "audioTrackUnderrun",
                bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]",
                null);

        if (this.listener != null) {
            // A new JSONObject is built for each event, so sent objects never share state between
            // callbacks.
            JSONObject object = new JSONObject();
            try {
                object.put("type", "event_audio_underrun");
                // time_stamp is wall-clock time at the moment of handling, formatted by EventSink,
                // while event_time comes from the sink's conversion of the player-supplied
                // eventTime; the two can differ.
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // The sink receives both the serialized string and the JSONObject that produced
                // it.
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                // sendEvent is the last statement in the try, so any JSONException from an earlier
                // put drops the whole event, and it is only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, Player.Commands availableCommands) {
    }

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // No log line is built here; the event goes straight to the sink when one is set.
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "band_width_estimate");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("total_load_time", totalLoadTimeMs);
                object.put("bytes_loaded", totalBytesLoaded);
                // bitrateEstimate is passed through as given, in bits per second as the key name
                // states; total_load_time and bytes_loaded are the player's running totals.
                object.put("bitrate_estimate_bit_per_sec", bitrateEstimate);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, List list) {

    }

    @Override
    public final void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        // MediaLoadData.trackFormat can be null, for example for loads not tied to one track;
        // Format.toLogString then yields "null".
        Format format = mediaLoadData.trackFormat;
        logEvent(
                eventTime,
                "downstreamFormat",
                Format.toLogString(format),
                null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "renderer_input_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("track_selection_data", mediaLoadData.trackSelectionData);
                // The Format object itself is stored, not its log string; with a null format,
                // org.json's put removes the key, so track_format is then absent.
                object.put("track_format", format);
                object.put("track_type", mediaLoadData.trackType);
                object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
                object.put("data_type", mediaLoadData.dataType);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
        // The log name is drmKeysLoaded but the JSON type sent is drm_session_loaded; receivers
        // match on the JSON type.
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
    public final void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
        // Same pattern as the keys-loaded handler, with the JSON type drm_keys_removed and no
        // extra fields.
        logEvent(eventTime, "drmKeysRemoved", null, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_keys_removed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
        // Same pattern, with the JSON type drm_keys_restored.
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
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {

    }

    @Override
    public final void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception drmSessionManagerError) {
        // Logged under the name internalError with the exception, so logEvent appends its indented
        // stack trace.
        logEvent(eventTime, "internalError", "drmSessionManagerError", drmSessionManagerError);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "drm_session_error");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // If the exception has no message, getMessage returns null, and org.json's put
                // then leaves drm_error out of the object.
                object.put("drm_error", drmSessionManagerError.getMessage());
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
        // Logs and sends drm_session_released with only the common fields.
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
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
        // Only the count goes into the log line; the JSON also carries the elapsed time.
        logEvent(eventTime, "droppedFrames", Integer.toString(droppedFrames), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "dropped_frames");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("dropped_frames", droppedFrames);
                // elapsedMs goes into the key "time" unchanged, in milliseconds as the player
                // reports it.
                object.put("time", elapsedMs);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onEvents(Player player, AnalyticsListener.Events events) {

    }

    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {

    }

    @Override
    public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
        // isPlaying is logged here; onPlayerStateChanged reports playWhenReady separately.
        logEvent(eventTime, "isPlaying", Boolean.toString(isPlaying), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "playback_state_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // The JSON key play_when_ready holds isPlaying in this event, and the type is
                // playback_state_changed, so receivers need the type to tell this value from the
                // one in player_state_changed.
                object.put("play_when_ready", isPlaying);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        // The four load handlers share the same eleven data keys; this one builds no log line and
        // sends player_loading_canceled.
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_canceled");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.bytesLoaded);
                // elapsed_time is the elapsedRealtimeMs clock reading taken from LoadEventInfo,
                // while load_duration is how long the load has run.
                object.put("elapsed_time", loadEventInfo.elapsedRealtimeMs);
                object.put("load_duration", loadEventInfo.loadDurationMs);
                object.put("data_type", mediaLoadData.dataType);
                object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
                object.put("track_type", mediaLoadData.trackType);
                object.put("track_format", mediaLoadData.trackFormat);
                object.put("track_selection_data", mediaLoadData.trackSelectionData);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

       // Same fields as the canceled and started events, with type player_loading_completed and no
       // log line.
       if (this.listener != null){
           JSONObject object = new JSONObject();
           try {
               object.put("type", "player_loading_completed");
               object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
               object.put("event_time", this.listener.getEventTime(eventTime));
               object.put("bytes_loaded", loadEventInfo.bytesLoaded);
               object.put("elapsed_time", loadEventInfo.elapsedRealtimeMs);
               object.put("load_duration", loadEventInfo.loadDurationMs);
               object.put("data_type", mediaLoadData.dataType);
               object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
               object.put("track_type", mediaLoadData.trackType);
               object.put("track_format", mediaLoadData.trackFormat);
               object.put("track_selection_data", mediaLoadData.trackSelectionData);
               this.listener.sendEvent(object.toString(), object);
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
    }

    @Override
    public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        // Logged as internalError with the IOException, so its stack trace is appended to the
        // line.
        logEvent(eventTime, "internalError", "loadError", error);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_error");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.bytesLoaded);
                object.put("elapsed_time", loadEventInfo.elapsedRealtimeMs);
                object.put("load_duration", loadEventInfo.loadDurationMs);
                object.put("data_type", mediaLoadData.dataType);
                object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
                object.put("track_type", mediaLoadData.trackType);
                object.put("track_format", mediaLoadData.trackFormat);
                object.put("track_selection_data", mediaLoadData.trackSelectionData);
                // A null message from the IOException leaves load_error out of the object;
                // wasCancelled carries the player's flag under that exact key.
                object.put("load_error", error.getMessage());
                object.put("wasCancelled", wasCanceled);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

        // Sent when a load begins; the byte count and duration reflect whatever LoadEventInfo
        // carries at that point.
        if (this.listener != null){
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_loading_started");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("bytes_loaded", loadEventInfo.bytesLoaded);
                object.put("elapsed_time", loadEventInfo.elapsedRealtimeMs);
                object.put("load_duration", loadEventInfo.loadDurationMs);
                object.put("data_type", mediaLoadData.dataType);
                object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
                object.put("track_type", mediaLoadData.trackType);
                object.put("track_format", mediaLoadData.trackFormat);
                object.put("track_selection_data", mediaLoadData.trackSelectionData);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
        // This loading callback only builds a log line and sends no JSON event.
        logEvent(eventTime, "loading", Boolean.toString(isLoading), null);
    }

    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {

    }

    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {

    }

    @Override
    public final void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {

        describeEventTime(eventTime);
        // Visits every metadata entry by index; with zero entries the loop body never runs.
        for (int i = 0; i < metadata.length(); i++) {
            Objects.toString (metadata.get(i));
        }
        // The JSON carries only the common fields; no metadata entries are copied into it.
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
    public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
        // Speed and pitch are formatted with two decimals in the US locale, e.g. speed 1.5 and
        // pitch 1 give "speed=1.50, pitch=1.00, skipSilence=false"; skipSilence comes from the
        // literal false, not from playbackParameters.
        logEvent(eventTime, "playbackParameters", String.format(Locale.US, "speed=%.2f, pitch=%.2f, skipSilence=%s", playbackParameters.speed, playbackParameters.pitch, false), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "playback_parameters_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // Floats widen to doubles for put, which throws JSONException for NaN or infinity;
                // in that case the event is not sent.
                object.put("playback_speed", playbackParameters.speed);
                object.put("playback_pitch", playbackParameters.pitch);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
        // Any code other than 0 or 1 keeps "?", e.g. 2 is logged and sent as "?".
        String reasonName = "?";

        if (playbackSuppressionReason == 0) {
            reasonName = "NONE";
        } else if (playbackSuppressionReason == 1) {
            reasonName = "TRANSIENT_AUDIO_FOCUS_LOSS";
        }
        logEvent(eventTime, "playbackSuppressionReason", reasonName, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_suppressed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("playback_suppression_reason", reasonName);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
       // The log line carries the full PlaybackException trace; the JSON path below depends only
       // on the exception's cause.
       logEvent(eventTime, "playerFailed", null, error);
         if (this.listener != null) {
             JSONObject object = new JSONObject();
             try {
                 object.put("type", "player_error");
                 object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                 // Set first for every branch; the unknown-host branch overwrites it, because
                 // org.json's put replaces an existing key.
                 object.put("reason_to_call", "When the player encounters un recoverable error");
                 object.put("event_time", this.listener.getEventTime(eventTime));
                 // A null cause fails every instanceof test, so such errors fall through to
                 // sendPlayerError.
                 if (error.getCause() instanceof UnknownHostException) {
                     object.put("error_type", "server_error_UNKNOWN_HOST");
                     object.put("reason_to_call", "NO_NETWORK_CONNECTION");
                     // error_message is added only when the cause message is neither null nor
                     // empty.
                     if (!TextUtils.isEmpty(error.getCause().getMessage())) {
                         object.put("error_message", error.getCause().getMessage());
                     }
                     // Network failures go to the sink as a string alone, while the other branches
                     // pass the JSONObject together with the original PlaybackException.
                     this.listener.sendNetworkError(object.toString());
                 } else if (error.getCause() instanceof DecoderInitializationException) {
                     // The branches are tested in order and exactly one sink method is called, so
                     // a cause that is neither unknown-host, decoder-initialization nor HTTP
                     // data-source ends in sendPlayerError.
                     this.listener.sendDecoderError(object, error);
                 } else if (error.getCause() instanceof HttpDataSourceException) {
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
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {

    }

    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime eventTime) {

    }

    @Override
    public final void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        // Maps the four Player state constants to names; any other value stays "?".
        String stateName = "?";

        if (playbackState == Player.STATE_IDLE) {
            stateName = "IDLE";
        } else if (playbackState == Player.STATE_BUFFERING) {
            stateName = "BUFFERING";
        } else if (playbackState == Player.STATE_READY) {
            stateName = "READY";
        } else if (playbackState == Player.STATE_ENDED) {
            stateName = "ENDED";
        }
        // Combines both arguments into the description, e.g. true with STATE_READY gives "true,
        // READY".
        logEvent(eventTime, "state",
                playWhenReady + ", "
                + stateName, null);

        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_state_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("play_when_ready", playWhenReady);
                object.put("player_state", stateName);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // This overload builds no log line, does not look at reason or either position, and sends
        // playback_seek_processed for every discontinuity; the two-argument overload below maps
        // reason to a name.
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
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        // String.valueOf turns a null output into "null" rather than throwing; neither output nor
        // renderTimeMs goes into the JSON.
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

    
    public final void onRendererReadyChanged(AnalyticsListener.EventTime eventTime, int rendererIndex, int state, boolean ready) {
    }

    @Override
    public final void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
        // Values 0, 1 and 2 map to OFF, ONE and ALL, anything else to "?"; only a log line is
        // built, no JSON.
        String repeatModeName = "?";

        if (repeatMode == 0) {
            repeatModeName = "OFF";
        } else if (repeatMode == 1) {
            repeatModeName = "ONE";
        } else if (repeatMode == 2) {
            repeatModeName = "ALL";
        }
        logEvent(eventTime, "repeatMode", repeatModeName, null);
    }

    @Override
    public final void onSeekStarted(AnalyticsListener.EventTime eventTime) {
        // Logs with no description and sends player_seek_started with only the common fields.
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
    public final void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
        // Log only; no JSON event is sent for shuffle mode.
        logEvent(eventTime, "shuffleModeEnabled", Boolean.toString(shuffleModeEnabled), null);
    }

    @Override
    public final void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    }

    @Override
    public final void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
        // Width and height go into both the log text, e.g. "1920, 1080", and the JSON event.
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
    public final void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
        // Reads the timeline from eventTime itself, so the counts match that event, not the
        // player's current state.
        Timeline timeline = eventTime.timeline;
        int periodCount = timeline.getPeriodCount();
        int windowCount = timeline.getWindowCount();
        describeEventTime(eventTime);
        int i;
        // Stops at three entries, e.g. a timeline of five periods reads only indices 0 to 2; an
        // empty timeline skips both loops.
        for (i = 0; i < Math.min(periodCount, 3); i++) {
            // Passing false for setIds fills the shared period without its id and uid, which are
            // not needed for the duration.
            timeline.getPeriod(i,period,false);
            // Util.usToMs keeps C.TIME_UNSET unchanged, so an unknown duration reaches
            // formatSeconds as the sentinel and becomes "?".
            formatSeconds(Util.usToMs(period.durationUs));
        }
        for (i = 0; i < Math.min(windowCount, 3); i++) {
            // Fills the shared window object in place, overwriting what the previous iteration
            // stored.
            timeline.getWindow(i,this.window);
            formatSeconds(Util.usToMs(this.window.durationUs));
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {

    }

    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
        TrackGroupArray rendererGroups;
        TrackGroupArray unmappedGroups;
        // The tracks argument is not read; all track information here comes from the track
        // selector's current mapped info.
        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo=null;
        if(trackSelector!=null){
            currentMappedTrackInfo=trackSelector.getCurrentMappedTrackInfo();
        }

        // With no track selector, or no mapped track info on it, only the "[]" line is built and the
        // method returns before any JSON event is sent.
        if (currentMappedTrackInfo == null) {
            logEvent(eventTime, "tracks", "[]", null);
            return;
 }
    describeEventTime(eventTime);
    // Groups with several tracks must report a known adaptive support value.
    for (int i = 0; i < currentMappedTrackInfo.getRendererCount(); i++) {
        // Each index i is a renderer index and is passed back to getAdaptiveSupport together with
        // the group index.
        rendererGroups = currentMappedTrackInfo.getTrackGroups(i);
        int groupIndex;
        // A renderer with no track groups skips the inner loop entirely.
        if (rendererGroups.length > 0) {
            for (groupIndex = 0; groupIndex < rendererGroups.length; groupIndex++) {
                TrackGroup group = rendererGroups.get(groupIndex);
                int trackCount = group.length;
                // Passing false leaves out tracks that exceed the renderer's capabilities when the
                // support level is computed.
                int adaptiveSupport = currentMappedTrackInfo.getAdaptiveSupport(i, groupIndex, false);
                // Only groups of two or more tracks are checked: a group of 3 tracks with support
                // 0, 8 or 16 passes, while support 4 reaches the throw; a single-track group is
                // never checked.
                if (trackCount >= 2 && adaptiveSupport != 0 && adaptiveSupport != 8) {
                    if (adaptiveSupport != 16) {
                        // The exception leaves this callback at once, so the unmapped-group pass
                        // and the player_track_changed event are skipped for that call.
                        throw new IllegalStateException();
                    }
                }
            }
        }

}
        // Unmapped groups are tracks no renderer can play; they are read after the per-renderer
        // check succeeds for every group.
        unmappedGroups =  currentMappedTrackInfo.getUnmappedTrackGroups();
    for (int i = 0; i < unmappedGroups.length; i++) {
        TrackGroup unmappedGroup = unmappedGroups.get(i);
        // Visits each track of each unmapped group by index and formats its Format through
        // Format.toLogString.
        for (int trackIndex = 0; trackIndex < unmappedGroup.length; trackIndex++) {
            Util.getTrackTypeString(0);
            Format.toLogString(unmappedGroup.getFormat(trackIndex));
        }
    }

        // The sent event holds only the common fields and no track details, and it is reached only
        // when mapped info exists and every group passes the check.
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
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        // As in onDownstreamFormatChanged, the format may be null, which logs as "null" and drops
        // the track_format key.
        Format format = mediaLoadData.trackFormat;
        logEvent(eventTime, "upstreamDiscarded", Format.toLogString(format), null);

        if (this.listener != null){
            JSONObject object = new JSONObject();
            try {
                object.put("type", "upstream_buffer_cleared");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                // Carries the same MediaLoadData keys as the downstream event plus a fixed
                // reason_to_call text, under the type upstream_buffer_cleared.
                object.put("reason_to_call", "called when buffer is cleared to re-buffer with different formatt");
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("track_selection_data", mediaLoadData.trackSelectionData);
                object.put("track_format", format);
                object.put("track_type", mediaLoadData.trackType);
                object.put("track_selection_reason", mediaLoadData.trackSelectionReason);
                object.put("data_type", mediaLoadData.dataType);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {

    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {

    }

    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {

    }

    @Override
    public final void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        // The same sink call as onAudioDisabled, carrying only eventTime.
        if (this.listener != null) {
            this.listener.sendRendererDisabled(eventTime);
        }
    }

    @Override
    public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
        if (this.listener != null) {
            this.listener.sendRendererEnabled(eventTime);
        }
    }

    @Override
    public final void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
        // Uses the same sink method as the audio input format handler, so the Format alone tells
        // the sink which stream changed.
        if (this.listener != null) {
            this.listener.sendInputFormatChanged(eventTime, format);
        }
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
        // Float.toString gives e.g. "0.5" for half volume.
        logEvent(eventTime, "volume", Float.toString(volume), null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "volume_changed");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                object.put("event_time", this.listener.getEventTime(eventTime));
                // The float widens to a double; NaN or infinity makes put throw, and the event is
                // then not sent.
                object.put("volume", volume);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Only the initialization duration is forwarded; initializedTimestampMs is not passed. The
        // three-argument overload above is empty.
        if (this.listener != null) {
            this.listener.sendDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {

    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
        // This single-argument overload logs and sends drm_session_acquired; the overload taking a
        // state does nothing.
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

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        // Mirrors the audio overload: the decoder name and initialization duration are forwarded,
        // the timestamp is dropped.
        if (this.listener != null) {
            this.listener.sendDecoderInitialized(eventTime, decoderName, initializationDurationMs);
        }
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Only width and height are logged and sent; unappliedRotationDegrees and
        // pixelWidthHeightRatio are ignored. The VideoSize overload above is empty.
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
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
        // Codes 0 to 5 map to the names below, and any other code stays "?", e.g. 1 gives "SEEK"
        // and 7 gives "?".
        String reasonName = "?";

        if (reason == 0) {
            reasonName = "AUTO_TRANSITION";
        } else if (reason == 1) {
            reasonName = "SEEK";
        } else if (reason == 2) {
            reasonName = "SEEK_ADJUSTMENT";
        } else if (reason == 3) {
            reasonName = "SKIP";
        } else if (reason == 4) {
            reasonName = "REMOVE";
        } else if (reason == 5) {
            reasonName = "INTERNAL";
        }
        logEvent(eventTime, "positionDiscontinuity", reasonName, null);
        if (this.listener != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("type", "player_position_discontinuity");
                object.put("time_stamp", EventSink.formatTimestamp(System.currentTimeMillis()));
                // A fixed explanatory text is sent with every discontinuity; discontinuity_reason
                // carries the mapped name, including "?" for unknown codes.
                object.put("reason_to_call",
                        "Called when there is any event that stopped smooth-playback like Ads or Seek");
                object.put("event_time", this.listener.getEventTime(eventTime));
                object.put("discontinuity_reason", reasonName);
                this.listener.sendEvent(object.toString(), object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
