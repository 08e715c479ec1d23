/*
 * Sends a paged search with the type and publishing-house id passed through unchanged, and
 * forwards the result to the APICallback given at construction. Unlike InlineSearch, it applies no
 * language filter, no fixed ids and no sentinel handling. It also asks for a narrower field list
 * with no relatedMedia, thumbnailSeekPreview or subtitles. Responses are wrapped in an APIResponse
 * that carries the body's message when a body exists. Failures are mapped to -300 for unknown-host
 * or connection errors and -200 otherwise.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InlineSearchForPerson extends APIRequest {
    private static final String TAG = "APIService";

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
         * publishingHouseId stays null here and is sent as null.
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

    public InlineSearchForPerson(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String sessionToken = SessionHelper.getSessionToken();
        Call<CardResponseData> inlineSearchRequestForPerson;
        // params.type goes straight to the typed overload, so InlineSearch.SEARCH_NO_TYPE would be
        // sent as a literal type value.
        inlineSearchRequestForPerson = obtevikAPI.getInstance().obtevikAPIService.inlineSearchRequest(sessionToken, params.query, params.type, params.level, "images,generalInfo,globalServiceId,publishingHouse,relatedCast,contents", params.count, params.startIndex, params.publishingHouseId);

        Callback<CardResponseData> callback = new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                APIResponse<CardResponseData> apiResponse = new APIResponse(response.body(),null);
                if(response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success reflects only the HTTP status; the body may be null on non-2xx statuses.
                apiResponse.setSuccess(response.isSuccessful());
                InlineSearchForPerson.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if(t instanceof UnknownHostException || t instanceof ConnectException) {
                    InlineSearchForPerson.this.onFailure(t, -300);
                } else {
                    InlineSearchForPerson.this.onFailure(t, -200);
                }
            }
        };
        inlineSearchRequestForPerson.enqueue(callback);
    }
}
