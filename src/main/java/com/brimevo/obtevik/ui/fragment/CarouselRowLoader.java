package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;

import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RequestState;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a carousel page into its row on the grid's thread: a first page replaces the row's cards,
 * a load-more page replaces the loading card. A carousel with "show all" ends with the view-all
 * card (title "xyz"), which CardPresenter draws and a click opens as view all.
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

    public CarouselRowLoader(ContentBrowseFragment fragment, VerticalGridView gridView, ArrayList carousels, int rowIndex, List list, ArrayObjectAdapter rowsAdapter, boolean showAll, int carouselIndex) {
        this.fragment = fragment;
        this.gridView = gridView;
        this.carousels = carousels;
        this.rowIndex = rowIndex;
        this.list = list;
        this.rowsAdapter = rowsAdapter;
        this.showAll = showAll;
        this.carouselIndex = carouselIndex;
    }

    @Override
    public void run() {
        if (rowIndex < 0 || rowIndex >= rowsAdapter.size() || rowIndex >= carousels.size()) return;
        CarouselInfoData carousel = (CarouselInfoData) carousels.get(rowIndex);
        ArrayObjectAdapter cards = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(rowIndex)).getAdapter();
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
        if (!loadMore) rowsAdapter.notifyArrayItemRangeChanged(rowIndex, 1); // rebinding the row would take its focus back to the first card
    }
}
