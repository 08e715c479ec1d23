package ads;

import events.EventList;

import java.util.ArrayList;

/**
 * getTimer always returns the same queue instance, created with the object.
 */
public final class ListenerState implements Timed {
    public AdTrigger listener;
    public ArrayList items;
    public final EventList queue = new EventList(1);

    @Override
    public final EventList getTimer() {
        return this.queue;
    }
}
