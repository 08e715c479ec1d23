package artist;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.model.CardResponseData;

import handlers.MonthlyEpisodesCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Answer of one artist carousel on the details screen: its cards replace the placeholders of row index; an empty answer removes the row. */
public final class ArtistCarouselCallback implements Callback<CardResponseData> {
    public final ContentDetailsActivityNew activity;
    public final int index;
    public final int kind;

    public ArtistCarouselCallback(ContentDetailsActivityNew activity, int index, int kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        ArrayObjectAdapter rows = activity.getRelatedRowsAdapter();
        CardResponseData body = response.body();
        if (body != null && body.results != null && !body.results.isEmpty()) {
            MonthlyEpisodesCallback.fillRow(rows, index, body.results);
        } else if (rows != null && index < rows.size()) {
            rows.removeItems(index, 1);
        }
    }

    @Override
    public void onFailure(Call<CardResponseData> call, Throwable t) {
    }
}
