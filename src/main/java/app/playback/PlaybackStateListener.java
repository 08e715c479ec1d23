/*
 * Callbacks fired on entering and leaving a state, each given the current PlaybackInfo.
 */
package app.playback;

public interface PlaybackStateListener {
    void onEnter(Object state, PlaybackInfo info);

    void onExit(Object state, PlaybackInfo info);
}
