package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.CarouselListRow;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RequestState;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a carousel page into its row on the grid's thread: a first page replaces the row's cards,
 * a load-more page replaces the loading card. A carousel with "show all" ends with the view-all
 * card (title "xyz"), which CardPresenter draws and a click opens as view all. The carousel is the
 * one at rowIndex when the answer came; its row is looked up when the loader runs, as rows of
 * empty or failed carousels may have been removed in between. Once a row is in, the fragment's
 * refreshTask ends the menu's first load.
 */
public final class CarouselRowLoader implements Runnable {
    public final ContentBrowseFragment fragment;
    public final VerticalGridView gridView;
    public final ArrayList carousels;
    public final int rowIndex;
    public final List list;
    public final ArrayObjectAdapter rowsAdapter;
    public final boolean showAll;
    public final int carouselIndex;
    public final CarouselInfoData carousel;

    public CarouselRowLoader(ContentBrowseFragment fragment, VerticalGridView gridView, ArrayList carousels, int rowIndex, List list, ArrayObjectAdapter rowsAdapter, boolean showAll, int carouselIndex) {
        this.fragment = fragment;
        this.gridView = gridView;
        this.carousels = carousels;
        this.rowIndex = rowIndex;
        this.list = list;
        this.rowsAdapter = rowsAdapter;
        this.showAll = showAll;
        this.carouselIndex = carouselIndex;
        this.carousel = rowIndex >= 0 && rowIndex < carousels.size() ? (CarouselInfoData) carousels.get(rowIndex) : null;
    }

    @Override
    public void run() {
        int row = -1;
        for (int i = 0; i < rowsAdapter.size(); i++)
            if (rowsAdapter.get(i) instanceof CarouselListRow && ((CarouselListRow) rowsAdapter.get(i)).carousel == carousel) row = i;
        if (carousel == null || row < 0) return;
        ArrayObjectAdapter cards = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(row)).getAdapter();
        boolean loadMore = carousel.requestState == RequestState.LOADMORE;
        if (loadMore) {
            for (int i = cards.size() - 1; i >= 0; i--) {
                CardData card = (CardData) cards.get(i);
                if (card.isLoadingCard() || "xyz".equalsIgnoreCase(card.title)) cards.removeItems(i, 1);
            }
        } else {
            cards.clear();
        }
        if (list != null) cards.addAll(cards.size(), list);
        int pageSize = carousel.pageSize > 0 ? carousel.pageSize : 10;
        carousel.requestState = list == null || list.size() < pageSize ? RequestState.NO_LOADMORE : RequestState.SUCCESS;
        if (showAll && cards.size() > 0) {
            CardData viewAll = new CardData();
            viewAll.title = "xyz";
            cards.add(viewAll);
        }
        if (!loadMore) rowsAdapter.notifyArrayItemRangeChanged(row, 1); // rebinding the row would take its focus back to the first card
        gridView.post(fragment.refreshTask);
    }
}
