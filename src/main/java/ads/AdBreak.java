package ads;

import events.EventList;

import java.util.ArrayList;

/**
 * Starts with no triggers and started false; the timer is created once per break.
 */
public final class AdBreak implements Timed
{
    public long start;
    public long end;
    public ArrayList triggers;
    public String name;
    public final EventList timer;
    public boolean started;
    public float duration;

    public AdBreak()
    {
        this.timer = new EventList(1);
        this.started = false;
        this.triggers = new ArrayList();
    }

    @Override
    public final EventList getTimer() { return this.timer; }
}
