/*
 * Fetches one page of a content listing, optionally narrowed by up to three raw filter query
 * strings, a publisher and a person, and delivers it through the APIRequest callback hooks.
 * execute first builds a relative URL from whichever filters are non-null and then settles the
 * sort order. It then picks one of four contentListViewAll overloads, depending on whether a
 * publisher id and a person are set, and enqueues the call. The reply is wrapped in an
 * APIResponse, and a failure gets -300 or -200 depending on isNetworkError.
 */
package com.obtevik.api.request.content;

import app.core.util.AppSettingsManager;

import android.text.TextUtils;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestContentListViewAll extends APIRequest {

    /**
     * startIndex and count pass straight to the service for paging; fields the chosen constructor
     * leaves out keep Java defaults, so person stays null and isComingFromArtistProfile false.
     */
    public static class Params {
        public String contentType;
        public int startIndex;
        public int count;
        public String orderBy;
        public String orderMore;
        public int publishingHouse;
        public String firstFilterQuery;
        public String secondFilterQuery;
        public String thirdFilterQuery;
        public String person;
        public boolean isComingFromArtistProfile;

        /**
         * Leaves person null and the artist-profile flag false, so the sort follows the
         * content-type rule and the person argument is omitted.
         */
        public Params(String contentType, int startIndex, int count, String orderBy, String orderMore, int publishingHouse,
                      String firstFilterQuery, String secondFilterQuery, String thirdFilterQuery) {
            this.contentType = contentType;
            this.startIndex = startIndex;
            this.count = count;
            this.orderBy = orderBy;
            this.orderMore = orderMore;
            this.publishingHouse = publishingHouse;
            this.firstFilterQuery = firstFilterQuery;
            this.secondFilterQuery = secondFilterQuery;
            this.thirdFilterQuery = thirdFilterQuery;
        }

        public Params(String contentType, int startIndex, int count, String orderBy, String orderMore, int publishingHouse,
                      String firstFilterQuery, String secondFilterQuery, String thirdFilterQuery,
                      String person, boolean isComingFromArtistProfile) {
            this.contentType = contentType;
            this.startIndex = startIndex;
            this.count = count;
            this.orderBy = orderBy;
            this.orderMore = orderMore;
            this.publishingHouse = publishingHouse;
            this.firstFilterQuery = firstFilterQuery;
            this.secondFilterQuery = secondFilterQuery;
            this.thirdFilterQuery = thirdFilterQuery;
            this.person = person;
            this.isComingFromArtistProfile = isComingFromArtistProfile;
        }

        /**
         * Sets the artist-profile flag without a person, so the caller's sort order is kept but no
         * person argument is sent.
         */
        public Params(String contentType, int startIndex, int count, String orderBy, String orderMore, int publishingHouse,
                      String firstFilterQuery, String secondFilterQuery, String thirdFilterQuery,
                      boolean isComingFromArtistProfile) {
            this.contentType = contentType;
            this.startIndex = startIndex;
            this.count = count;
            this.orderBy = orderBy;
            this.orderMore = orderMore;
            this.publishingHouse = publishingHouse;
            this.firstFilterQuery = firstFilterQuery;
            this.secondFilterQuery = secondFilterQuery;
            this.thirdFilterQuery = thirdFilterQuery;
            this.isComingFromArtistProfile = isComingFromArtistProfile;
        }
    }

    private static final String TAG = "RequestContentListViewAll";

    private Params params;

    public RequestContentListViewAll(Params params, APICallback<CardResponseData> callback) {
        super(callback);

        this.params = params;
    }

    @Override
    public void execute(obtevikAPI apiService) {
        // Each filter string is appended as is after '?' and joined with '&', and only null is
        // checked. Every combination of present filters has its own branch: with first "a=1",
        // second null and third "c=3" the result is /content/v2/contentList?a=1&c=3, and with all
        // three null the bare path is kept.
        String url = "/content/v2/contentList";
        if(params.firstFilterQuery!=null && params.secondFilterQuery!=null && params.thirdFilterQuery!=null){
            url = "/content/v2/contentList?" + params.firstFilterQuery+ "&"+params.secondFilterQuery+ "&" + params.thirdFilterQuery;
        }else if(params.firstFilterQuery!=null && params.secondFilterQuery!=null
                    ){
            url = "/content/v2/contentList?" + params.firstFilterQuery+ "&"+params.secondFilterQuery;
        }else if(params.secondFilterQuery!=null && params.thirdFilterQuery!=null
                    ){
            url = "/content/v2/contentList?"  +  params.secondFilterQuery+ "&" + params.thirdFilterQuery;
        }else if(params.firstFilterQuery!=null && params.thirdFilterQuery!=null
                    ){
            url = "/content/v2/contentList?" + params.firstFilterQuery + "&"+ params.thirdFilterQuery;
        }else if(params.firstFilterQuery!=null  ) {
            url = "/content/v2/contentList?" + params.firstFilterQuery;
        }else if(params.secondFilterQuery!=null){
            url = "/content/v2/contentList?"  +  params.secondFilterQuery;
        }else if(params.thirdFilterQuery!=null){
            url = "/content/v2/contentList?"  +  params.thirdFilterQuery;
        }
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        AppSettingsManager.getInstance().getAppPlatform().toLowerCase();
        // The caller's sort survives when contentType is null or equals live in any letter case,
        // or when the artist-profile flag restores it below.
        String orderBy = params.orderBy;
        String orderMore = params.orderMore;

        // Non-live content is always sorted by title
        if (params.contentType != null && !params.contentType.equalsIgnoreCase("live")) {
            orderBy = "title";
            orderMore = "1";
        }

        // This check runs after the title override, so artist-profile listings always use the
        // caller's orderBy and orderMore, even for non-live types.
        if (params.isComingFromArtistProfile) {
            orderBy = params.orderBy;
            orderMore = params.orderMore;
        }

        Call<CardResponseData> call;
        // A publishingHouse of 0 sends null in the publisher slot; any other value is sent as its
        // decimal string, so 42 becomes "42". A null or empty person selects the overload without
        // a person argument, so the four branches cover both choices.
        if (params.publishingHouse == 0) {
            if (!TextUtils.isEmpty(params.person)) {
                // All four calls share the same field list string and a null fourth argument; only
                // the publisher slot and the trailing person differ.
                call = obtevikAPI.getInstance().obtevikAPIService.contentListViewAll(url, clientKey, params.contentType, null,
                        "contents,images,generalInfo,publishingHouse,relatedMedia,subtitles",
                        params.startIndex, params.count, orderBy, orderMore, null, params.person);
            } else {
                call = obtevikAPI.getInstance().obtevikAPIService.contentListViewAll(url, clientKey, params.contentType, null,
                        "contents,images,generalInfo,publishingHouse,relatedMedia,subtitles",
                        params.startIndex, params.count, orderBy, orderMore, null);
            }
        } else {
            if (!TextUtils.isEmpty(params.person)) {
                call = obtevikAPI.getInstance().obtevikAPIService.contentListViewAll(url, clientKey, params.contentType, null,
                        "contents,images,generalInfo,publishingHouse,relatedMedia,subtitles",
                        params.startIndex, params.count, orderBy, orderMore, params.publishingHouse + "", params.person);
            } else {
                call = obtevikAPI.getInstance().obtevikAPIService.contentListViewAll(url, clientKey, params.contentType, null,
                        "contents,images,generalInfo,publishingHouse,relatedMedia,subtitles",
                        params.startIndex, params.count, orderBy, orderMore, params.publishingHouse + "");
            }
        }
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // A non-2xx reply still arrives here with a null body, so success comes from the
                // HTTP status and the data may be null when it is false.
                APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                RequestContentListViewAll.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.printStackTrace();
                // The base class's isNetworkError chooses between -300 and -200 here, instead of
                // checking exception types inline.
                if (isNetworkError(t)) {
                    RequestContentListViewAll.this.onFailure(t, -300);
                } else {
                    RequestContentListViewAll.this.onFailure(t, -200);
                }
            }
        });
    }
}
