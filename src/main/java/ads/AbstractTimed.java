package ads;

import events.EventList;
import app.ui.nav.ContentTrack;
import app.vast.VastAd;

public abstract class AbstractTimed implements Timed
{
    public VastAd ad;
    public ContentTrack universalAdId;
    /**
     * Created once per instance and never replaced, so getTrackingEvents always returns it.
     */
    public final EventList trackingEvents = new EventList(1);

    @Override
    public final EventList getTrackingEvents()
    {
        return trackingEvents;
    }
}
