/*
 * Asks the API for one page of a content item's episode VOD cards, with the page set by a start
 * index and a count, and with the auth token from app settings. The request is sent asynchronously
 * through Retrofit's enqueue. The result is handed back to the APIRequest base class: a wrapped
 * response on any HTTP reply, or a numeric failure code when none arrives.
 */
package com.obtevik.api.request;

import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestMonthlyEpisodeVODList  extends APIRequest {
    private static final String TAG = "APIService";
    private Params params;

    public static class Params {

        public String contentId;
        /**
         * The offset and page size are passed to the service unchanged, e.g. startIndex 20 with
         * count 10 asks for the page after the first twenty items.
         */
        public int startIndex;
        public int count;

        public Params(String contentId, int startIndex, int count) {
            this.contentId = contentId;
            this.startIndex = startIndex;
            this.count = count;
        }
    }

    public RequestMonthlyEpisodeVODList(Params params, APICallback<CardResponseData> responseHandler) {
        super(responseHandler);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI instance) {
        // Read on each execute, so the request always uses the token stored at send time.
        String authToken = AppSettingsManager.getInstance().getAuthToken();
        obtevikAPI.obtevikAPIInterface obtevikAPIService= obtevikAPI.getInstance().obtevikAPIService;
        Call<CardResponseData> apiCall = obtevikAPIService.requestMonthlyEpisodesVODList(
                authToken,
                params.contentId,
                params.startIndex,
                params.count,
                "contents,images,generalInfo,publishingHouse,subtitles");
        apiCall.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                // Failures without an HTTP reply map to -300 when isNetworkError accepts the
                // throwable and to -200 otherwise.
                t.printStackTrace();
                // we have to handle connection error or timeout here
                if(isNetworkError(t)){
                    RequestMonthlyEpisodeVODList.this.onFailure(t, -300);
                    return;
                }
                RequestMonthlyEpisodeVODList.this.onFailure(t, -200);
            }

            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // The body may be null on an error status, so the message is copied only when a
                // body exists.
                APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                if (response.body()!= null ) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success reflects only the HTTP status, not whether a body was parsed.
                apiResponse.setSuccess(response.isSuccessful());
                RequestMonthlyEpisodeVODList.this.onResponse(apiResponse);
            }
        });
    }

}
