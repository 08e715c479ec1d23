package androidx.appcompat.app;

/** The ad's play timer: start time and running flag. */
public final class PlaybackTimer {
    public long startTime;
    public boolean running;
}
