/*
 * Receives the browse fragment's menu of carousels, from cache and from the network, and turns it
 * into the fragment's carousel list. Both result paths run the same steps: split off the banner
 * carousel, report it and the loading state to browseListener, replace fragment.carousels with the
 * remaining carousels, and populate rows when any remain. The listener is optional and is checked
 * for null before every call.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

public final class ContentMenuCallback implements MenuDataModel.MenuDataModelCallback {

    public final ContentBrowseFragment fragment;

    public ContentMenuCallback(ContentBrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCacheResults(List resultObj) {
        CarouselInfoData banner = null;
        // A null result reports no banner and returns without touching fragment.carousels, so rows
        // already shown stay.
        if (resultObj == null) {
            if (fragment.browseListener != null) {
                fragment.browseListener.onCarouselInfoLoaded(null);
            }
            return;
        }
        ArrayList<CarouselInfoData> list = new ArrayList<>();
        for (CarouselInfoData carousel : ((List<CarouselInfoData>) resultObj)) {
            // The comparison ignores case and a null layoutType never matches; if several
            // carousels are banners, the last one wins and none of them become rows.
            if ("banner".equalsIgnoreCase(carousel.layoutType)) {
                banner = carousel;
            } else {
                list.add(carousel);
            }
        }
        if (fragment.browseListener != null) {
            fragment.browseListener.onCarouselInfoLoaded(banner);
            fragment.browseListener.onLoadingChanged(false);
        }
        // The list is swapped before populateCarousels runs; pending CarouselUpdateRunnables then
        // test membership against this new list.
        fragment.carousels = list;
        if (fragment.carousels.size() > 0) {
            ContentBrowseFragment.populateCarousels(fragment);
            if (fragment.browseListener != null) {
                fragment.browseListener.onLoadingChanged(false);
            }
            fragment.carousels.size();
        } else if (fragment.browseListener != null) {
            // With no carousels besides a banner, the listener is left in the loading state.
            fragment.browseListener.onLoadingChanged(true);
        }
    }

    @Override
    public final void onOnlineError(final Throwable t, final int errorCode) {
        // An error reports no banner but leaves fragment.carousels as it was.
        if (fragment.browseListener != null) {
            fragment.browseListener.onCarouselInfoLoaded(null);
        }
        t.getMessage();
        if (fragment.carousels != null) {
            fragment.carousels.isEmpty();
        }
    }

    @Override
    public final void onOnlineResults(List resultObj) {
        // Same steps as onCacheResults, so a later online response replaces the carousels built
        // from cache.
        CarouselInfoData banner = null;
        if (resultObj == null) {
            if (fragment.browseListener != null) {
                fragment.browseListener.onCarouselInfoLoaded(null);
            }
            return;
        }
        ArrayList<CarouselInfoData> list = new ArrayList<>();
        for (CarouselInfoData carousel : ((List<CarouselInfoData>) resultObj)) {
            if ("banner".equalsIgnoreCase(carousel.layoutType)) {
                banner = carousel;
            } else {
                list.add(carousel);
            }
        }
        if (fragment.browseListener != null) {
            fragment.browseListener.onCarouselInfoLoaded(banner);
            fragment.browseListener.onLoadingChanged(false);
        }
        fragment.carousels = list;
        if (fragment.carousels.size() > 0) {
            ContentBrowseFragment.populateCarousels(fragment);
            if (fragment.browseListener != null) {
                fragment.browseListener.onLoadingChanged(false);
            }
            fragment.carousels.size();
        } else if (fragment.browseListener != null) {
            fragment.browseListener.onLoadingChanged(true);
        }
    }
}
