package ads;

import events.EventList;

import java.util.ArrayList;

/**
 * getTrackingEvents always returns the same queue instance, created with the object.
 */
public final class ListenerState implements Timed {
    public AdTrigger trigger;
    public ArrayList items;
    public final EventList queue = new EventList(1);

    @Override
    public final EventList getTrackingEvents() {
        return this.queue;
    }
}
