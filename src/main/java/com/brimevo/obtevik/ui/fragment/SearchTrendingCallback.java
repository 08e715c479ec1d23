/*
 * Serves the trending search screen both as its selection listener and as the Retrofit callback
 * for trending pages. A selection maps the item's position in fragment.items onto a grid three
 * cards wide and posts an ItemSelectedEvent. Responses append new cards to items and trendingRows
 * and advance fragment.page.
 */
package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import de.greenrobot.event.EventBus;
import events.ItemSelectedEvent;

import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SearchTrendingCallback implements androidx.leanback.widget.OnItemViewSelectedListener, Callback {

    public final SearchFragmentTrending fragment;

    public SearchTrendingCallback(SearchFragmentTrending fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        if (item != null) {
            final int index = this.fragment.items.indexOf(item);
            // Three cards per row: index 7 gives row 2, column 1; an item not in the list gives
            // index -1, row 0 and column -1.
            final int carouselPosition = index / 3;
            final int contentPosition = index % 3;
            final int currentPageTotalRows = fragment.trendingRows.size() / 3;
            // With 30 trending cards this is 10 - 3 + 10 = 17, so the triggers come out as 8 and
            // 9.
            final int totalNumberOfRows = fragment.trendingRows.size() / 3 - 3 + currentPageTotalRows;
            final int static_scroll_trigger, dynamic_scroll_trigger;
            static_scroll_trigger = totalNumberOfRows / 2;
            dynamic_scroll_trigger = totalNumberOfRows - static_scroll_trigger;
            final ItemSelectedEvent itemSelected = new ItemSelectedEvent(index);
            androidx.appcompat.app.FlagCallback eventBusInstance = androidx.appcompat.app.FlagCallback.eventBusHolder();
            ((EventBus) eventBusInstance.target).post(itemSelected);

            fragment.carouselPosition = carouselPosition;
            fragment.contentPosition = contentPosition;

            fragment.trendingRows.size();
            String.valueOf(static_scroll_trigger);
            String.valueOf(dynamic_scroll_trigger);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {

    }

    @Override
    public void onResponse(final Call call, final Response response) {
        // Cards are taken only from a body with non-null results and code 200; a failure does
        // nothing and leaves page and both lists unchanged.
        if (response != null && response.body() != null
                && ((CardResponseData) response.body()).results != null
                && ((CardResponseData) response.body()).code == 200) {

            final List<CardData> results = ((CardResponseData) response.body()).results;
            int resultSize = results.size();

            // An empty page leaves the page number unchanged.
            if (resultSize > 0)
                fragment.page++;

            fragment.items.addAll(results);

            for (CardData result : results) {
                fragment.trendingRows.add(result);
            }
        }
    }
}
