/*
 * TrackingGroup variant that adds a duration and a progress value.
 */
package app.vast;

public final class OffsetTrackingGroup extends TrackingGroup {
    public float duration;
    public int progress;
}
