package ads;

import events.EventList;
import app.ui.nav.ContentTrack;
import app.vast.VastAd;

public abstract class AbstractTimed implements Timed
{
    public VastAd ad;
    public ContentTrack config;
    /**
     * Created once per instance and never replaced, so getTimer always returns it.
     */
    public final EventList timer = new EventList(1);

    @Override
    public final EventList getTimer()
    {
        return timer;
    }
}
