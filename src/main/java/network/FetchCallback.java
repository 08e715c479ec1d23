package network;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The continue-watching row's answer: its cards (or null on failure) go through the browse fragment's carousel results. */
public final class FetchCallback implements Callback<CardResponseData> {
    public ContentBrowseFragment fragment;
    public ArrayObjectAdapter rowsAdapter;
    public CarouselInfoData carouselInfo;
    public int index;

    @Override
    public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        CardResponseData body = response.body();
        ContentBrowseFragment.handleCarouselResults(index, rowsAdapter, fragment, carouselInfo, fragment.carousels, body == null ? null : body.results, false);
    }

    @Override
    public void onFailure(Call<CardResponseData> call, Throwable t) {
        ContentBrowseFragment.handleCarouselResults(index, rowsAdapter, fragment, carouselInfo, fragment.carousels, null, false);
    }
}
