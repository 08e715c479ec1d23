/*
 * Fetches one page of episode VOD cards for a content item and passes it to the APICallback.
 * Paging comes from Params as a start index and a count, sent to the service unchanged. The fixed
 * list of included sections is the same as in the date-range episode request. The client key is
 * taken from SessionHelper when execute runs. Network failures give -300 when isNetworkError holds
 * and -200 otherwise, and any HTTP response goes to onResponse with success from the status code.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestMonthlyEpisodeVODList extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;

    public RequestMonthlyEpisodeVODList(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        // The include list is one comma-separated string written out separately from the one in
        // RequestEpisodeVODList. A change here does not reach that class.
        obtevikAPI.getInstance().obtevikAPIService.requestMonthlyEpisodesVODList(clientKey,
                params.contentId,
                params.startIndex, params.count,
                "contents,images,thumbnailSeekPreview,generalInfo,publishingHouse,subtitles")
                .enqueue(new Callback<CardResponseData>() {
                    @Override
                    public void onFailure(Call<CardResponseData> call, Throwable t) {
                        t.printStackTrace();
                        if (isNetworkError(t)) {
                            RequestMonthlyEpisodeVODList.this.onFailure(t, -300);
                        } else {
                            RequestMonthlyEpisodeVODList.this.onFailure(t, -200);
                        }
                    }
                    @Override
                    public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                        APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                        if (response.body() != null) {
                            // The message is copied only when a body exists. A non-2xx response
                            // therefore arrives with no message and success false.
                            apiResponse.setMessage(response.body().message);
                        }
                        apiResponse.setSuccess(response.isSuccessful());
                        RequestMonthlyEpisodeVODList.this.onResponse(apiResponse);
                    }
                });
    }


    /**
     * startIndex and count are ints with no range check here. For example, startIndex 20 and count
     * 10 are sent as exactly those two numbers.
     */
    public static class Params {
        String contentId;
        int startIndex;
        int count;

        public Params(String contentId, int startIndex, int count){
            this.contentId = contentId;
            this.startIndex = startIndex;
            this.count = count;
        }
    }
}
