package utils;

/** Wall-clock time since playback started, for the watched-time reports. */
public final class ElapsedClock {
    public final long startMillis = System.currentTimeMillis();

    public long elapsedMs() {
        return System.currentTimeMillis() - startMillis;
    }

    public long getElapsedSeconds() {
        return elapsedMs() / 1000;
    }
}
