package content;

import app.data.obtevik.AppStateHolder;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardResponseData;

/** Answer of one month's episode request: the cards go to the fetcher's listener, keyed by the month tab. */
public final class EpisodeListCallback implements APICallback<CardResponseData> {
    public final AppStateHolder fetcher;
    public final String tab;

    public EpisodeListCallback(AppStateHolder fetcher, String tab) {
        this.fetcher = fetcher;
        this.tab = tab;
    }

    @Override
    public void onResponse(APIResponse<CardResponseData> response) {
        CardResponseData body = response == null ? null : response.body();
        if (body == null || fetcher.listener == null) return;
        fetcher.cacheKey = tab;
        fetcher.listener.onResults(body.results);
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        if (fetcher.listener != null) fetcher.listener.onError(errorCode, t);
    }
}
