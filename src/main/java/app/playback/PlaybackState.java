/*
 * Player lifecycle states, from buffering and seeking through ad playback to error and end.
 */
package app.playback;

public enum PlaybackState {
    BUFFERING,
    REBUFFERING,
    SEEKING,
    SEEKED,
    ERROR,
    PAUSED,
    PLAY,
    PLAYING,
    PLAYING_ADS,
    FINISHED_PLAYING_ADS,
    INIT,
    ENDED;

}
