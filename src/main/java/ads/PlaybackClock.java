package ads;

import app.vast.TrackingTrigger;

import java.util.Calendar;

public final class PlaybackClock
{

    public float lastPosition;
    public float mediaTime;
    public long startTimeMillis;

    // Elapsed seconds for the kind of the given trigger; 0 for kinds that are not time-based
    public final long getElapsed(TrackingTrigger rule)
    {
        switch (rule.ordinal())
        {
            // Truncates to whole seconds, e.g. 12.9 returns 12.
            case 3: return (long)this.mediaTime;
            case 4: return (long)0.0f;
            case 5:
                long time = Calendar.getInstance().getTimeInMillis();
                // Whole seconds of wall-clock time since startTimeMillis.
                return (time - startTimeMillis) / 1000;
            default: return 0;
        }
    }
}
