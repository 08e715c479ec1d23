/*
 * Conditions that can fire the trackers of a TrackingGroup.
 */
package app.vast;

public enum TrackingTrigger {
    ON_BEFORE_CONTENT,
    ON_CONTENT_END,
    ON_PAUSE,
    PLAYBACK_POSITION,
    PLAYBACK_TIME,
    TIME_SINCE_LINEAR;
}
