/*
 * Holds timing state for one playback: the player, the running, started and finished flags,
 * millisecond and second counters, and a DispatchTask built with this tracker and 9. The card is
 * kept in a static field that every instance shares, so each new tracker replaces it. The player
 * argument must be a VideoPlayer, or the constructor throws ClassCastException.
 */
package app.display;

import com.obtevik.model.CardData;

import analytics.AdAwarePlayer;
import app.common.DispatchTask;
import player.VideoPlayer;

import java.util.concurrent.TimeUnit;

public final class ContentHistoryTracker {
    public final VideoPlayer player;

    public boolean running = false;
    public boolean started = false;

    public long lastTickMillis = 0;
    public long totalMillis = 0;
    public long watchedMillis = 0;
    public long durationSeconds = 0;
    public Thread timerThread = null;
    public final DispatchTask task;
    public static CardData currentCard;
    public boolean finished = false;

    public ContentHistoryTracker(AdAwarePlayer adAwarePlayer, CardData cardData) {
        this.task = new DispatchTask(this, 9);
        this.player = (VideoPlayer) adAwarePlayer;
        currentCard = cardData;
    }
    public final long elapsedMs() {
        // lastTickMillis starts at 0, so until it is set this returns the milliseconds since the
        // epoch.
        return System.currentTimeMillis() - lastTickMillis;
    }

    /**
     * Each time is cut to whole seconds before subtracting, so a last tick at 9999 ms and a
     * current time of 10001 ms give 1, although only 2 ms passed.
     */
    public final long getElapsedSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                - TimeUnit.MILLISECONDS.toSeconds(lastTickMillis);
    }
    /**
     * Whole minutes of durationSeconds, rounded down: 119 gives 1.
     */
    public final long getMinutesWatched() {
        return TimeUnit.SECONDS.toMinutes(durationSeconds);
    }
}
