/*
 * Runs a paged content search against the backend and reports the outcome through the APICallback
 * given at construction. execute may first overwrite the publishing-house id for two type values.
 * It then picks one of four Retrofit overloads, depending on whether a search-language preference
 * is set and whether the caller asked for a typed search, and enqueues the call asynchronously.
 * The Retrofit callback wraps the result in an APIResponse and hands it to the base class's
 * onResponse. Transport failures go to onFailure with -300 for unknown-host or connection errors
 * and -200 for any other throwable.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InlineSearch extends APIRequest {
    private static final String TAG = "APIService";
    /**
     * Sentinel value for Params.type meaning no type filter: execute then sends a null type, or
     * uses an overload that takes no type at all.
     */
    public static final String SEARCH_NO_TYPE = "SEARCH_NO_TYPE";
    public static class Params {
        String query;
        String type;
        String level;
        int count;
        String publishingHouseId;
        int startIndex;

        public Params(String query, String type, String level, int count, int startIndex, String publishingHouseId) {
            this.query = query;
            this.type = type;
            this.level = level;
            this.count = count;
            this.startIndex = startIndex;
            this.publishingHouseId = publishingHouseId;
        }

        /**
         * Leaves publishingHouseId null, though execute still fills it in when type is one of the
         * two fixed values.
         */
        public Params(String query, String type, String level, int count, int startIndex) {
            this.query = query;
            this.type = type;
            this.level = level;
            this.count = count;
            this.startIndex = startIndex;
        }
    }

    private Params params;

    public InlineSearch(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String sessionToken = SessionHelper.getSessionToken();
        // type must be non-null, since equals is called on it directly below.
        final String type = params.type;

        // VOD searches are bound to a fixed publishing house
        if(type.equals("vod")){
            // This writes into the Params object itself and replaces any id the caller passed, so
            // the id stays set if the same Params is reused.
            params.publishingHouseId = "46";
        } else if(type.equals("vodChannel,vod")){
            params.publishingHouseId = "45";
        }
        Call<CardResponseData> inlineSearchRequest;
        // A non-empty search language selects the overloads that take an explicit path with
        // languageFilters appended to it, plus a "title" argument and publishingHouseId.
        if(!ObtevikPrefs.getInstance().getSearchLanguage().isEmpty()) {
            // Here the sentinel becomes a null type argument, so the request carries no type
            // filter.
            if (type.equals(SEARCH_NO_TYPE)) {
                inlineSearchRequest = obtevikAPI.getInstance().obtevikAPIService.inlineSearchRequest("/content/v3/search/?languageFilters="+ObtevikPrefs.getInstance().getSearchLanguage(),
                        sessionToken, params.query, null, "title", params.level, params.publishingHouseId, "images,generalInfo,globalServiceId,publishingHouse,relatedMedia,thumbnailSeekPreview,relatedCast,contents,subtitles", params.count, params.startIndex);
            } else {
                inlineSearchRequest = obtevikAPI.getInstance().obtevikAPIService.inlineSearchRequest("/content/v3/search/?languageFilters="+ObtevikPrefs.getInstance().getSearchLanguage(),
                        sessionToken, params.query, type, "title", params.level, params.publishingHouseId, "images,generalInfo,globalServiceId,publishingHouse,relatedMedia,thumbnailSeekPreview,relatedCast,contents,subtitles", params.count, params.startIndex);
            }
        } else {
            // Without a language filter the untyped overload takes no publishingHouseId, so any id
            // set in Params is not sent on this path.
            if (type.equals(SEARCH_NO_TYPE)) {
                inlineSearchRequest = obtevikAPI.getInstance().obtevikAPIService.inlineSearchRequest(sessionToken, params.query, params.level, "images,generalInfo,globalServiceId,publishingHouse,relatedMedia,thumbnailSeekPreview,relatedCast,contents,subtitles", params.count, params.startIndex);
            } else {
                inlineSearchRequest = obtevikAPI.getInstance().obtevikAPIService.inlineSearchRequest(sessionToken, params.query, type, params.level, "images,generalInfo,globalServiceId,publishingHouse,relatedMedia,thumbnailSeekPreview,relatedCast,contents,subtitles", params.count, params.startIndex, params.publishingHouseId);
            }
        }

        Callback<CardResponseData> callback = new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // The body is null on a non-2xx reply, so a null payload can reach the listener;
                // success comes from isSuccessful (HTTP 200 to 299), not from the body.
                APIResponse<CardResponseData> apiResponse = new APIResponse(response.body(),null);
                if(response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                InlineSearch.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // Unknown-host and connection errors are reported as -300; every other throwable
                // is reported as -200.
                if(t instanceof UnknownHostException || t instanceof ConnectException) {
                    InlineSearch.this.onFailure(t, -300);
                } else {
                    InlineSearch.this.onFailure(t, -200);
                }
            }
        };
        // enqueue returns at once, and exactly one of the two callbacks runs later.
        inlineSearchRequest.enqueue(callback);
    }
}
