/*
 * Declares one callback, onComplete, which takes no arguments and returns nothing.
 */
package app.events;

public interface PlaybackListener {
    void onComplete();
}
