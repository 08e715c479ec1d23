package events;

import ads.AdEvent2;
import ads.BaseEvent;
import ads.EventQueues;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The tracking URLs of an ad, a creative or a break, queued per event (an event type, or a custom
 * name or progress offset); status keeps the last error transmission code set on it.
 */
public final class EventList {
    public final int kind;
    public final HashMap<BaseEvent, EventQueues> events = new HashMap<>();
    public int status;

    public EventList(int kind) {
        this.kind = kind;
    }

    public EventQueues queue(BaseEvent key) {
        EventQueues queue = events.get(key);
        if (queue == null) {
            queue = new EventQueues();
            events.put(key, queue);
        }
        return queue;
    }

    public void addEvent(BaseEvent key, URL url, boolean fired) {
        EventQueues queue = queue(key);
        if (url != null) {
            (fired ? queue.completed : queue.pending).add(url);
        }
    }

    public void addUrl(AdEvent2 type, URL url, boolean fired) {
        addEvent(new BaseEvent(type), url, fired);
    }

    public boolean hasEvent(AdEvent2 type) {
        return events.containsKey(new BaseEvent(type));
    }

    public boolean contains(AdEvent2 type) {
        return hasEvent(type);
    }

    public EventQueues getEvent(AdEvent2 type) {
        return events.get(new BaseEvent(type));
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Takes over the other list's URLs that have not fired yet. */
    public void addAll(EventList other) {
        for (Map.Entry<BaseEvent, EventQueues> entry : other.events.entrySet()) {
            queue(entry.getKey()).pending.addAll(entry.getValue().pending);
        }
    }

    /** Queues the other list's pending URLs of one event under an event of this list. */
    public void link(EventList other, BaseEvent from, BaseEvent to) {
        EventQueues source = other.events.get(from);
        if (source != null) {
            queue(to).pending.addAll(source.pending);
        }
    }
}
