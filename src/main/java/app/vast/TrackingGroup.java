/*
 * Base holder for a tracking trigger and its list of trackers.
 */
package app.vast;

import java.util.List;

public abstract class TrackingGroup {
    public TrackingTrigger trigger;
    public List trackers;
}
