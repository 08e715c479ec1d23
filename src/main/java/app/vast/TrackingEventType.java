/*
 * Kinds of tracking event; RequestSettings.validate looks for PLAYBACK_POSITION among them.
 */
package app.vast;

public enum TrackingEventType {
    ON_BEFORE_CONTENT,
    PLAYBACK_POSITION,
    ON_CONTENT_END,
    ON_PAUSE,
    PLAYBACK_TIME;
}
