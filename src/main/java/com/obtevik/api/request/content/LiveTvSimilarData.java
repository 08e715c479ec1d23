/*
 * Fetches items similar to one live-TV content id for the current session token and passes the
 * outcome to the APICallback given at construction. The response body is wrapped without copying
 * any message. Failures are reported as -300 for unknown-host or connection errors and -200
 * otherwise.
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

public class LiveTvSimilarData extends APIRequest {
    private static final String TAG = "APIService";
    public static class Params {
        String contentId;

        public Params(String contentId) {
            this.contentId = contentId;
        }
    }

    private Params params;

    public LiveTvSimilarData(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String sessionToken = SessionHelper.getSessionToken();

        // The third argument is always null, so only the session token and content id vary between
        // calls.
        Call<CardResponseData> requestLiveTvSimilarData = obtevikAPI.getInstance().obtevikAPIService.requestLiveTvSimilarData(sessionToken,params.contentId,null);
        Callback<CardResponseData> callback = new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // There is no setMessage call here, so listeners get only the body and the success
                // flag; the body is null on non-2xx replies.
                APIResponse<CardResponseData> apiResponse = new APIResponse(response.body(),null);
                apiResponse.setSuccess(response.isSuccessful());
                LiveTvSimilarData.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();

                if(t instanceof UnknownHostException || t instanceof ConnectException) {
                    LiveTvSimilarData.this.onFailure(t, -300);
                } else {
                    LiveTvSimilarData.this.onFailure(t, -200);
                }
            }
        };
        // The call is queued asynchronously and execute returns before either callback runs.
        requestLiveTvSimilarData.enqueue(callback);
    }
}
