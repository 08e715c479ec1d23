/*
 * Passes each outcome of a carousel fetch to ContentBrowseFragment.handleCarouselResults, along
 * with the loading task's page size, rows adapter, fragment, carousel info, card list and show-all
 * flag. Cached and online results pass their card list and log the carousel name. An error passes
 * null in place of the list.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.MenuDataModel;

import java.util.List;

public final class CarouselContentCallback implements MenuDataModel.CarouselContentListCallback {
    public final CarouselLoadTask task;

    public CarouselContentCallback(CarouselLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCacheResults(List cachedCardDatas) {
        com.bumptech.glide.ViewHelpers.log("OnCacheResults: name- " + this.task.carouselInfo.name);
        CarouselLoadTask carouselLoadTask = this.task;
        ContentBrowseFragment.handleCarouselResults(carouselLoadTask.carouselInfo.pageSize, carouselLoadTask.rowsAdapter, carouselLoadTask.browseFragment, carouselLoadTask.carouselInfo, carouselLoadTask.cards, cachedCardDatas, carouselLoadTask.carouselInfo.enableShowAll);
    }

    @Override
    public void onOnlineError(Throwable throwable, int responseCode) {
        CarouselLoadTask carouselLoadTask = this.task;
        ContentBrowseFragment.handleCarouselResults(carouselLoadTask.carouselInfo.pageSize, carouselLoadTask.rowsAdapter, carouselLoadTask.browseFragment, carouselLoadTask.carouselInfo, carouselLoadTask.cards, null, carouselLoadTask.carouselInfo.enableShowAll);
    }

    @Override
    public void onOnlineResults(List cardDatas) {
        com.bumptech.glide.ViewHelpers.log("OnOnlineResults: name- " + this.task.carouselInfo.name);
        CarouselLoadTask carouselLoadTask = this.task;
        ContentBrowseFragment.handleCarouselResults(carouselLoadTask.carouselInfo.pageSize, carouselLoadTask.rowsAdapter, carouselLoadTask.browseFragment, carouselLoadTask.carouselInfo, carouselLoadTask.cards, cardDatas, carouselLoadTask.carouselInfo.enableShowAll);
    }
}
