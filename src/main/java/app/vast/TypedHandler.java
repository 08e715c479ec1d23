package app.vast;

import android.app.Dialog;

import ads.AdEvent2;
import ads.BaseEvent;
import ads.EventQueues;
import ads.OffsetEvent;
import ads.Timed;

import app.common.CodeMappings;

import events.EventList;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The ad session's kind-code helper. Kind 8 is a log: content holds the listeners its records go
 * to. Kind 7 is the tracker: it fires tracking URLs (each one once, moved from pending to
 * completed) and logs through its own kind 8 log in content. Kind 3 takes a reply for the dialog
 * kept in subject and closes it.
 */
public final class TypedHandler implements retrofit2.Callback {
    public static final OkHttpClient http = new OkHttpClient();
    public final int kind;
    public Object content;
    public Object handlers;
    public Object subject;

    public TypedHandler(int kind) {
        this.kind = kind;
        if (kind == 7) {
            content = new TypedHandler(8);
        } else if (kind == 8) {
            content = handlers = new LinkedList<AdEventListener>();
        }
    }

    public TypedHandler(Object subject, int kind) {
        this(kind);
        this.subject = subject;
    }

    private LinkedList<AdEventListener> listeners() {
        return (LinkedList<AdEventListener>) (kind == 7 ? ((TypedHandler) content).content : content);
    }

    public void notifyListeners(app.dispatch2.AdEvent2 event) {
        for (AdEventListener listener : new ArrayList<>(listeners())) {
            listener.onEvent(event);
        }
    }

    public void trackEvent(AdEvent2 type, Timed timed) {
        fireTrackingEvent(type, timed);
    }

    public void fireTrackingEvent(AdEvent2 type, Timed timed) {
        if (timed != null) {
            fireQueue(timed.getTrackingEvents().getEvent(type), 0, false);
        }
    }

    /** The ad's error URLs, with [ERRORCODE] set to the VAST code of the session's error code. */
    public void fireErrorUrls(int code, VastAd ad, int fallbackIndex) {
        if (ad != null) {
            fireQueue(ad.trackingList.getEvent(AdEvent2.ERROR), CodeMappings.toStatusCode(code), false);
        }
    }

    public void trackError(int code, MediaCreative creative) {
        if (creative != null) {
            fireErrorUrls(code, creative.ad, creative.ad == null ? 0 : creative.ad.fallbackIndex);
        }
    }

    /** Progress URLs whose offset (seconds, or percent of the duration) the creative has reached. */
    public void fireProgressUrls(float seconds, MediaCreative creative) {
        if (creative == null) {
            return;
        }
        EventList list = creative.getTrackingEvents();
        for (Map.Entry<BaseEvent, EventQueues> entry : list.events.entrySet()) {
            if (entry.getKey() instanceof OffsetEvent) {
                OffsetEvent event = (OffsetEvent) entry.getKey();
                float at = event.position == 1 ? event.offset / 100f * creative.skipOffset : event.offset;
                if (seconds >= at) {
                    fireQueue(entry.getValue(), 0, false);
                }
            }
        }
    }

    public void fireQueue(EventQueues queue, int errorCode, boolean keep) {
        if (queue == null) {
            return;
        }
        for (Object url : new ArrayList<>(queue.pending)) {
            ping(url.toString().replaceAll("\\[ERRORCODE\\]|%5BERRORCODE%5D", String.valueOf(errorCode)));
            queue.pending.remove(url);
            queue.completed.add(url);
        }
    }

    public static void ping(String url) {
        try {
            http.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (IllegalArgumentException ignored) {
            // not an http(s) URL
        }
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        if (subject instanceof Dialog) {
            ((Dialog) subject).dismiss();
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
    }
}
