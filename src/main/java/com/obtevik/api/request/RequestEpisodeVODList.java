/*
 * Asks the API for the episode VOD cards of one content item within a date range, with the auth
 * token from app settings. The call runs asynchronously through Retrofit's enqueue. Its outcome is
 * handed back to the APIRequest base class: a wrapped response on any HTTP reply, or a failure
 * code when no reply arrives.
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

public class RequestEpisodeVODList extends APIRequest {
    private static final String TAG = "APIService";
    private Params params;

    public static class Params {

        public String contentId;
        public String startDate;
        public String endDate;

        public Params(String contentId, String startDate, String endDate) {
            this.contentId = contentId;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }

    public RequestEpisodeVODList(Params params, APICallback<CardResponseData> responseHandler) {
        super(responseHandler);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI instance) {
        // The token is read at execute time, so a token refreshed after the request was built is
        // still used.
        String authToken = AppSettingsManager.getInstance().getAuthToken();
        // The two dates are joined with a hyphen, e.g. startDate "S" and endDate "E" are sent as
        // "S-E"; the last argument lists the card sections to include.
        Call<CardResponseData> apiCall = obtevikAPI.getInstance().obtevikAPIService.requestEpisodesVODList(authToken, params.contentId, params.startDate + "-" + params.endDate, "contents,images,generalInfo,publishingHouse,subtitles");
        apiCall.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                // Failures without an HTTP reply map to -300 when isNetworkError accepts the
                // throwable and to -200 otherwise.
                t.printStackTrace();
                // we have to handle connection error or timeout here
                if(isNetworkError(t)){
                    RequestEpisodeVODList.this.onFailure(t, -300);
                    return;
                }
                RequestEpisodeVODList.this.onFailure(t, -200);
            }

            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // The body can be null, e.g. on an error status, so the message is copied only
                // when it exists.
                APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                if (response.body()!= null ) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success comes only from the HTTP status, so a 2xx reply counts as success even
                // if its body is null.
                apiResponse.setSuccess(response.isSuccessful());
                RequestEpisodeVODList.this.onResponse(apiResponse);
            }
        });
    }
}
