/*
 * Forwards the three carousel content callbacks to BannerDotFragment.onCarouselLoaded, together
 * with the fragment, carousel info and callback stored in the held CarouselInfoFetchTask. Cached
 * and online results both pass their list on. An online error passes null instead, so the receiver
 * must treat a null list as a failed load. Each call first logs the carousel name.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.MenuDataModel;

import java.util.List;

public final class CarouselCallbackAdapter implements MenuDataModel.CarouselContentListCallback {
    /**
     * Supplies every argument except the list, so all three callbacks reach the same fragment,
     * carousel and callback.
     */
    public final CarouselInfoFetchTask holder;

    public CarouselCallbackAdapter(CarouselInfoFetchTask carouselInfoFetchTask) {
        this.holder = carouselInfoFetchTask;
    }

    @Override
    public final void onCacheResults(List list) {
        CarouselInfoFetchTask carouselInfoFetchTask = this.holder;
        com.bumptech.glide.ViewHelpers.log("OnCacheResults: name- " + carouselInfoFetchTask.carouselInfoData.name);
        BannerDotFragment.onCarouselLoaded(carouselInfoFetchTask.fragment, list, carouselInfoFetchTask.carouselInfoData, carouselInfoFetchTask.callback);
    }

    @Override
    public final void onOnlineError(Throwable error, int i) {
        CarouselInfoFetchTask carouselInfoFetchTask = this.holder;
        com.bumptech.glide.ViewHelpers.log("onOnlineError: name- " + carouselInfoFetchTask.carouselInfoData.name);
        // The error and its int are dropped; only the null list tells the receiver that the fetch
        // failed.
        BannerDotFragment.onCarouselLoaded(carouselInfoFetchTask.fragment, null, carouselInfoFetchTask.carouselInfoData, carouselInfoFetchTask.callback);
    }

    @Override
    public final void onOnlineResults(List list) {
        CarouselInfoFetchTask carouselInfoFetchTask = this.holder;
        com.bumptech.glide.ViewHelpers.log("OnOnlineResults: name- " + carouselInfoFetchTask.carouselInfoData.name);
        BannerDotFragment.onCarouselLoaded(carouselInfoFetchTask.fragment, list, carouselInfoFetchTask.carouselInfoData, carouselInfoFetchTask.callback);
    }
}
