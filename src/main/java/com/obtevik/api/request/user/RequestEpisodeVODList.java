/*
 * Fetches the episode VOD list of one content item over a date range and hands the card data to
 * the APICallback. Params supply the content id and the start and end dates. execute joins the two
 * dates with a hyphen into one range argument and adds a fixed comma-separated list of sections to
 * include. The client key is read from SessionHelper when execute runs. Every HTTP response
 * reaches onResponse, with the body's message copied when a body exists.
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

public class RequestEpisodeVODList extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;

    public RequestEpisodeVODList(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        // The dates are joined as given, with no formatting or checks. For example, startDate "A"
        // and endDate "B" give "A-B". A null date appears as the text "null" through string
        // concatenation, so a null endDate yields "A-null".
        obtevikAPI.getInstance().obtevikAPIService.requestEpisodesVODList(clientKey,
                params.contentId,
                params.startDate + "-" + params.endDate, "contents,images,thumbnailSeekPreview,generalInfo,publishingHouse,subtitles")
                .enqueue(new Callback<CardResponseData>() {
                    @Override
                    public void onFailure(Call<CardResponseData> call, Throwable t) {
                        t.printStackTrace();
                        // The code is -300 when isNetworkError(t) holds and -200 for every other
                        // throwable.
                        if (isNetworkError(t)) {
                            RequestEpisodeVODList.this.onFailure(t, -300);
                        } else {
                            RequestEpisodeVODList.this.onFailure(t, -200);
                        }
                    }
                    @Override
                    public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                        APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                        if (response.body() != null) {
                            apiResponse.setMessage(response.body().message);
                        }
                        apiResponse.setSuccess(response.isSuccessful());
                        RequestEpisodeVODList.this.onResponse(apiResponse);
                    }
                });
    }
    /**
     * The values are stored as given, and no date format is enforced on startDate or endDate.
     */
    public static class Params {
        String contentId;
        String startDate;
        String endDate;

        public Params(String contentId, String startDate, String endDate) {
            this.contentId = contentId;
            this.startDate = startDate;
            this.endDate = endDate;
        }
    }
}
