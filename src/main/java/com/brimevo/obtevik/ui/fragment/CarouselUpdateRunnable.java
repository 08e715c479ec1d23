/*
 * Applies the outcome of one carousel's content request to the browse screen. A carousel with no
 * results that is not in a load-more state is first marked ERROR. Then, only if the fragment still
 * lists that carousel, the results go to the fragment's notifyCarouselRemoved, or else a row
 * refresh is scheduled and the carousel is dropped from carouselList.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RequestState;

import java.util.ArrayList;
import java.util.List;

public final class CarouselUpdateRunnable implements Runnable {


    public final boolean isLoadMore;
    public final ArrayList carouselList;
    public final ContentBrowseFragment fragment;
    public final int index;
    public final CarouselInfoData carousel;
    public final List results;
    public final androidx.leanback.widget.ArrayObjectAdapter rowAdapter;

    public CarouselUpdateRunnable(int index,
                                  androidx.leanback.widget.ArrayObjectAdapter rowAdapter,
                                  ContentBrowseFragment fragment,
                                  CarouselInfoData carousel,
                                  ArrayList carouselList,
                                  List results,
                                  boolean isLoadMore) {
        this.fragment = fragment;
        this.results = results;
        this.carousel = carousel;
        this.carouselList = carouselList;
        this.rowAdapter = rowAdapter;
        this.isLoadMore = isLoadMore;
        this.index = index;
    }

    @Override
    public final void run() {

        final CarouselInfoData carouselToPass = this.carousel;
        final List mResults = results;

        // Null results count as a failure only outside LOADMORE and NO_LOADMORE; in those two
        // states the carousel keeps its state.
        if ((mResults == null) && !(carouselToPass.requestState == RequestState.LOADMORE || carouselToPass.requestState == RequestState.NO_LOADMORE)) {
            com.bumptech.glide.ViewHelpers.log("carousel null results - " + carouselToPass.title + " requestState- failed");
            carouselToPass.requestState = RequestState.ERROR;
        } else {
            com.bumptech.glide.ViewHelpers.log("carousel results - " + carouselToPass.title + " requestState- success");
        }
        // fragment.carousels is replaced wholesale when new menu data arrives, so a result for a
        // carousel not found in the current list is ignored.
        if (this.fragment.carousels.contains(carouselToPass)) {

            ArrayList carouselList = this.carouselList;

            // Update the row when results arrived or more can be loaded; otherwise drop the carousel
            if (carouselToPass != null && mResults != null && !mResults.isEmpty() || (carouselToPass.requestState == RequestState.LOADMORE || carouselToPass.requestState == RequestState.NO_LOADMORE)) {

                // Example: five results take this branch whatever the state, while an empty list
                // with state ERROR falls to the else branch.
                fragment.notifyCarouselRemoved(fragment.gridView, this.results, this.isLoadMore, this.index, carouselList.indexOf(carouselToPass), this.carouselList, this.rowAdapter);

            } else {
                com.bumptech.glide.ViewHelpers.log("requestState-  " + carouselToPass.requestState);
                // The row index is read before the remove below, because indexOf returns -1 once
                // the carousel is gone.
                fragment.scheduleRowRefresh(carouselList.indexOf(carouselToPass), this.rowAdapter);
                carouselList.remove(carouselToPass);
            }

        }
    }
}
