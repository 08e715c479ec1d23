package ads;

import events.EventList;

import java.util.ArrayList;

/**
 * Starts with no triggers and started false; the tracking-event list is created once per break.
 */
public final class AdBreak implements Timed
{
    public long start;
    public long end;
    public ArrayList triggers;
    public String name;
    public final EventList trackingEvents;
    public boolean started;
    public float duration;

    public AdBreak()
    {
        this.trackingEvents = new EventList(1);
        this.started = false;
        this.triggers = new ArrayList();
    }

    @Override
    public final EventList getTrackingEvents() { return this.trackingEvents; }
}
