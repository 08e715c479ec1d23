package com.brimevo.obtevik.ui.fragment;

import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.decode.ModalHolder;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;

/**
 * Selection listener and search-page callback of the promotion view-all grid (four cards a row):
 * selecting in the second half of the loaded rows asks for the next page.
 */
public final class ViewAllPromotionCallback implements OnItemViewSelectedListener, APICallback {
    public final ViewAllPromotionFragment fragment;

    public ViewAllPromotionCallback(ViewAllPromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        int index = fragment.items.indexOf(item);
        if (item == null || index < 0) return;
        int rows = (int) Math.ceil(fragment.rowsAdapter.size() / 4.0);
        fragment.carouselPosition = index / 4;
        fragment.contentPosition = index % 4;
        if (index == 0 || fragment.carouselPosition < rows - rows / 2 || rows < 3) return;
        if (fragment.searchType != null) {
            fragment.runSearch(fragment.page, fragment.searchTitle, fragment.searchType);
        } else {
            fragment.api.obtevikAPIService.fetchViewAllSmartTv(ObtevikPrefs.getInstance().decryptClientKey(),
                    fragment.carouselName, fragment.page, fragment.pageSize).enqueue((retrofit2.Callback) new ModalHolder(fragment, fragment.page, 4));
        }
    }

    @Override
    public void onResponse(APIResponse response) {
        if (response == null || !(response.body() instanceof CardResponseData)) return;
        List<CardData> results = ((CardResponseData) response.body()).results;
        if (((CardResponseData) response.body()).code != 200 || results == null || results.isEmpty()) return;
        fragment.page++;
        for (Object card : fragment.dedupeCards(results)) fragment.rowsAdapter.add(card);
    }

    @Override
    public void onFailure(Throwable t, int code) {
    }
}
