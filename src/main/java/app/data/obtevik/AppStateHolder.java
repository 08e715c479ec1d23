package app.data.obtevik;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Content fetches' shared state: the answers cached per carousel and per request, and the listener of the current fetch. */
public final class AppStateHolder {
    public static AppStateHolder instance;
    public static final HashMap carouselResponses = new HashMap();
    public static final HashMap resultCache = new HashMap();
    public static final HashMap cardCache = new HashMap();
    public static final HashMap filteredCardCache = new HashMap();
    public static final HashMap episodeCache = new HashMap();
    public ResultsListener listener;
    public String cacheKey;

    private static final String FIELDS = "contents,images,generalInfo,relatedCast,publishingHouse,subtitles,thumbnailSeekPreview";

    private static obtevikAPI.obtevikAPIInterface api() {
        return obtevikAPI.getInstance().obtevikAPIService;
    }

    /** The children (seasons or episodes) of a show or service, first page of count items. */
    public void fetchRelated(String id, int count, Object callback) {
        deliver(api().requestRelatedVODList(SessionHelper.getClientKey(), id, FIELDS, 1, count, "devicemax", "obtevik", "siblingOrder", "1"), callback, null);
    }

    /** The episodes of a season or show from startIndex; the first page is kept in episodeCache under "id_1". */
    public void fetchEpisodes(String id, int startIndex, Object callback) {
        deliver(api().fetchTvShowsEpisodes(SessionHelper.getClientKey(), id, startIndex, 10), callback, startIndex == 1 ? id + "_1" : null);
    }

    public void fetchSeasonEpisodes(String id, int count, Object callback) {
        deliver(api().fetchTvShowsEpisodes(SessionHelper.getClientKey(), id, 1, count), callback, id + "_1");
    }

    public void fetchGlobalServiceContents(String id, int page, Object callback) {
        deliver(api().fetchTvShowsEpisodes(SessionHelper.getClientKey(), id, page, 10), callback, null);
    }

    public void fetchProgram(String id, Object callback) {
        deliver(api().programDetail(SessionHelper.getClientKey(), id, "devicemax"), callback, null);
    }

    public void fetchContent(String id, Object callback) {
        deliver(api().contentDetails(id, SessionHelper.getClientKey(), FIELDS, "mdpi", "coverposter", 10), callback, null);
    }

    /** A ResultsListener gets the result cards, or onError; another retrofit callback gets the raw answer. */
    private void deliver(Call<CardResponseData> call, final Object callback, final String cacheKey) {
        this.cacheKey = cacheKey;
        if (callback instanceof ResultsListener) listener = (ResultsListener) callback;
        else if (callback instanceof Callback) {
            call.enqueue((Callback<CardResponseData>) callback);
            return;
        }
        final ResultsListener current = listener;
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                CardResponseData body = response.body();
                if (body == null) {
                    if (current != null) current.onError(response.code(), null);
                    return;
                }
                if (cacheKey != null && body.results != null) episodeCache.put(cacheKey, body.results);
                if (current != null) current.onResults(body.results);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                if (current != null) current.onError(0, t);
            }
        });
    }
}
