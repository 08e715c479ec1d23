package app.vast;

import ads.Timed;

import events.EventList;

public final class VastExtension implements Timed {
    public String label;
    public final EventList tracking;

    /**
     * Each extension gets its own event list here, and getTrackingEvents returns it.
     */
    public VastExtension() {
        this.tracking = new EventList(1);
    }

    @Override
    public final EventList getTrackingEvents() {
        return this.tracking;
    }
}
