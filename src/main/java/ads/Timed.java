package ads;

import events.EventList;

/**
 * Implemented by anything that exposes an EventList as its tracking events.
 */
public interface Timed
{
    EventList getTrackingEvents();
}
