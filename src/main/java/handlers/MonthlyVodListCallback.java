package handlers;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardResponseData;

/** Answer of one frequency block of a dated show's episodes: the cards fill that block's row. */
public final class MonthlyVodListCallback implements APICallback<CardResponseData> {
    public final ContentDetailsActivityNew activity;
    public final ArrayObjectAdapter rowAdapter;

    public MonthlyVodListCallback(ContentDetailsActivityNew activity, ArrayObjectAdapter rowAdapter) {
        this.activity = activity;
        this.rowAdapter = rowAdapter;
    }

    @Override
    public void onResponse(APIResponse<CardResponseData> response) {
        CardResponseData body = response == null ? null : response.body();
        if (body != null && body.results != null && !body.results.isEmpty() && !activity.isFinishing()) {
            rowAdapter.setItems(body.results, null);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
    }
}
