package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.MenuDataModel;

import java.util.List;

/** Forwards the banner carousel's page (null on failure) to BannerDotFragment.onCarouselLoaded. */
public final class CarouselDataCallback implements MenuDataModel.CarouselContentListCallback {
    public final CarouselInfoFetchTask task;

    public CarouselDataCallback(CarouselInfoFetchTask task) {
        this.task = task;
    }

    @Override
    public void onCacheResults(List cardDatas) {
        BannerDotFragment.onCarouselLoaded(task.fragment, cardDatas, task.carouselInfoData, task.callback);
    }

    @Override
    public void onOnlineResults(List cardDatas) {
        BannerDotFragment.onCarouselLoaded(task.fragment, cardDatas, task.carouselInfoData, task.callback);
    }

    @Override
    public void onOnlineError(Throwable error, int code) {
        BannerDotFragment.onCarouselLoaded(task.fragment, null, task.carouselInfoData, task.callback);
    }
}
