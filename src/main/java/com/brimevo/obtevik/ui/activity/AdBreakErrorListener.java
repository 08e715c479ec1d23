/*
 * On any ad error, discards the current ad break through the ads manager held by the loader
 * listener's activity.
 */
package com.brimevo.obtevik.ui.activity;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public final class AdBreakErrorListener implements AdErrorEvent.AdErrorListener {

    public final AdsLoaderListener loaderListener;

    public AdBreakErrorListener(AdsLoaderListener loaderListener) {
        this.loaderListener = loaderListener;
    }

    @Override
    public final void onAdError(AdErrorEvent it) {
        // Any failure, including a missing adsManager, is printed and not passed back to the
        // caller.
        try {
            this.loaderListener.activity.adsManager.discardAdBreak();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
