/*
 * Holds one parsed ad: its identity, timing, creatives, companions, error and tracking URLs,
 * verifications and pricing. Most collections start empty, but linearCreatives stays null until it
 * is assigned.
 */
package app.vast;

import java.net.URL;
import java.util.ArrayList;

import app.adcore.AdDetails;
import ads.Timed;

import events.EventList;

import app.ui.nav.ContentTrack;

/**
 * One parsed ad. getTrackingEvents exposes its own wrapper event list.
 */
public final class VastAd implements Timed {

    public String id;
    public String title;
    public AdDetails details;
    public float duration;
    public String tracking;
    public ArrayList linearCreatives;
    public int sequence;
    public ArrayList creatives = new ArrayList<>();
    public final ArrayList companion = new ArrayList<>();
    public float aspectRatio = 4.0f;
    public int fallbackIndex = 1;
    public boolean mediaRequired = true;
    public URL clickThrough = null;
    public final ArrayList errorUrls = new ArrayList<>();
    public boolean marked = false;
    public ContentTrack adSystem = new ContentTrack(9);
    public final ArrayList verifications = new ArrayList<>();
    public Pricing pricing = new Pricing();
    public final ArrayList trackingUrls = new ArrayList<>();
    /**
     * This field is final, so every getTrackingEvents call returns the same list, and anything
     * added through it stays on the ad.
     */
    public final EventList trackingList = new EventList(1);

    @Override
    public final EventList getTrackingEvents() {
        return this.trackingList;
    }

    public final boolean hasMediaFiles() {
        // Returns false when mediaRequired is cleared, when linearCreatives was never assigned, or
        // when linearCreatives is empty.
        return this.mediaRequired && this.linearCreatives != null && !this.linearCreatives.isEmpty();
    }
}
