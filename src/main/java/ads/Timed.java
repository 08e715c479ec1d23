package ads;

import events.EventList;

/**
 * Implemented by anything that exposes an EventList as its timer.
 */
public interface Timed
{
    EventList getTimer();
}
