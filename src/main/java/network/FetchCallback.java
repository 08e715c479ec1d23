package network;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.CarouselListRow;

import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RequestState;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The continue-watching answer: its cards fill the row's card adapter (rowsAdapter), which becomes
 * the row at index if it is not yet; no cards (or a failure) remove the row like any empty carousel.
 */
public final class FetchCallback implements Callback<CardResponseData> {
    public ContentBrowseFragment fragment;
    public ArrayObjectAdapter rowsAdapter;
    public CarouselInfoData carouselInfo;
    public int index;

    @Override
    public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        CardResponseData body = response.body();
        show(body == null ? null : body.results);
    }

    @Override
    public void onFailure(Call<CardResponseData> call, Throwable t) {
        show(null);
    }

    void show(List results) {
        if (!fragment.isAdded() || fragment.rowsAdapter == null) return;
        if (results == null || results.isEmpty()) {
            ContentBrowseFragment.handleCarouselResults(index, fragment.rowsAdapter, fragment, carouselInfo, fragment.carousels, results, false);
            return;
        }
        carouselInfo.requestState = RequestState.SUCCESS;
        rowsAdapter.clear();
        rowsAdapter.addAll(0, results);
        if (index >= 0 && index < fragment.rowsAdapter.size()) {
            ListRow row = (ListRow) fragment.rowsAdapter.get(index);
            if (row.getAdapter() != rowsAdapter) fragment.rowsAdapter.replace(index, new CarouselListRow(row.getHeaderItem(), rowsAdapter, carouselInfo));
        }
    }
}
