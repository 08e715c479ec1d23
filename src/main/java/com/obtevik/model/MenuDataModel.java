package com.obtevik.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.CarousalInfoRequest;
import com.obtevik.api.request.content.CarouselRequest;
import com.obtevik.util.ObtevikPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads a menu (its carousels) and a carousel's cards through the API; answers kept in memory serve later asks until clearCache. */
public class MenuDataModel {
    private static final Map<String, List> cache = new HashMap<>();

    public interface MenuDataModelCallback {
        void onCacheResults(List menuCarousels);

        void onOnlineResults(List menuCarousels);

        void onOnlineError(Throwable error, int code);
    }

    public interface CarouselContentListCallback {
        void onCacheResults(List cardDatas);

        void onOnlineResults(List cardDatas);

        void onOnlineError(Throwable error, int code);
    }

    public static void clearCache() {
        cache.clear();
    }

    public static String userCountry() {
        String country = ObtevikPrefs.getInstance().getStringPref("user_country");
        return country == null ? "" : country;
    }

    /** Menu (group) carousels; with useCache 1 a kept answer is given (on the main thread) instead of a call. */
    public void fetchMenuList(final String group, int useCache, final MenuDataModelCallback callback) {
        final String key = "menu:" + group;
        final List cached = cache.get(key);
        if (useCache == 1 && cached != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCacheResults(cached));
            return;
        }
        APIService.getInstance().execute(new CarousalInfoRequest(new CarousalInfoRequest.Params(group),
                new APICallback<CarouselInfoResponseData>() {
                    @Override
                    public void onResponse(APIResponse<CarouselInfoResponseData> response) {
                        List results = response.body() == null ? null : response.body().results;
                        if (results != null) cache.put(key, results);
                        callback.onOnlineResults(results);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        callback.onOnlineError(t, errorCode);
                    }
                }));
    }

    /** Cards of one carousel, from startIndex, pageSize of them; with useCache a kept answer is given first, then the call's. */
    public void fetchCarouseldata(Context context, String name, int startIndex, int pageSize, boolean useCache,
                                  final CarouselContentListCallback callback) {
        final String key = name + ":" + startIndex + ":" + pageSize;
        final List cached = cache.get(key);
        if (useCache && cached != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCacheResults(cached));
        }
        APIService.getInstance().execute(new CarouselRequest(new CarouselRequest.Params(name, startIndex, pageSize, null, null),
                new APICallback<CardResponseData>() {
                    @Override
                    public void onResponse(APIResponse<CardResponseData> response) {
                        List results = response.body() == null ? null : response.body().results;
                        if (results != null && !results.isEmpty()) cache.put(key, results); // an empty row is asked for again, not kept
                        callback.onOnlineResults(results);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        callback.onOnlineError(t, errorCode);
                    }
                }));
    }
}
