/*
 * Takes the ads manager delivered by the IMA loader and stores it on the VideoPlaybackActivity. It
 * attaches the error and event handlers that act on that activity, then initializes the manager
 * with rendering settings.
 */
package com.brimevo.obtevik.ui.activity;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

public final class AdsLoaderListener implements AdsLoader.AdsLoadedListener {

    public final VideoPlaybackActivity activity;

    public AdsLoaderListener(VideoPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
        activity.adsManager = adsManager;
        // Both listeners are added before init, so they are in place when the manager starts
        // raising events.
        activity.adsManager.addAdErrorListener(new AdBreakErrorListener(this));
        activity.adsManager.addAdEventListener(new AdEventHandler(this));
        AdsRenderingSettings settings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        // Preloading is on, the bitrate is capped at 300 kbps, and ad media gets a 16000 ms (16 s)
        // load timeout.
        settings.setEnablePreloading(true);
        settings.setBitrateKbps(300);
        settings.setLoadVideoTimeout(16000);
        activity.adsManager.init(settings);
    }
}
