package events;

import android.content.Context;
import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Collects the player's log events as JSON (PlayerEventLogger builds them) until the session
 * ends; release clears what is pending.
 */
public final class EventSink {
    public final Context context;
    public final List<JSONObject> pendingEvents = new ArrayList<>();

    public EventSink(Context context) {
        this.context = context;
    }

    public static String formatTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    public long getEventTime(AnalyticsListener.EventTime eventTime) {
        return eventTime.realtimeMs;
    }

    public void sendEvent(String text, JSONObject event) {
        pendingEvents.add(event);
        Log.d("PlayerEvents", text);
    }

    private void send(String name, AnalyticsListener.EventTime eventTime, String key, Object value) {
        JSONObject event = new JSONObject();
        try {
            event.put("event_name", name).put("event_time", getEventTime(eventTime)).put(key, value);
        } catch (JSONException ignored) {
        }
        sendEvent(event.toString(), event);
    }

    public void sendRendererEnabled(AnalyticsListener.EventTime eventTime) {
        send("renderer_enabled", eventTime, "time_stamp", formatTimestamp(System.currentTimeMillis()));
    }

    public void sendRendererDisabled(AnalyticsListener.EventTime eventTime) {
        send("renderer_disabled", eventTime, "time_stamp", formatTimestamp(System.currentTimeMillis()));
    }

    public void sendInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
        send("input_format_changed", eventTime, "format", Format.toLogString(format));
    }

    public void sendDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long durationMs) {
        send("decoder_initialized", eventTime, "decoder", decoderName + " " + durationMs + "ms");
    }

    public void sendNetworkError(String event) {
        try {
            sendEvent(event, new JSONObject(event));
        } catch (JSONException ignored) {
        }
    }

    private void sendError(String type, JSONObject event, Exception error) {
        try {
            event.put("error_type", type).put("error_message", String.valueOf(error.getMessage()));
        } catch (JSONException ignored) {
        }
        sendEvent(event.toString(), event);
    }

    public void sendDecoderError(JSONObject event, Exception error) {
        sendError("decoder_error", event, error);
    }

    public void sendDataSourceError(JSONObject event, Exception error) {
        sendError("data_source_error", event, error);
    }

    public void sendPlayerError(JSONObject event, Exception error) {
        sendError("player_error", event, error);
    }
}
