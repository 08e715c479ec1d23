/*
 * Loads one page of comments for a content item and hands the ValuesResponse to the callback.
 * Params carries the content id, the fields filter and the paging values count and startIndex.
 * These go to commentsRequest unchanged, together with the session token. Network failures map to
 * -300 for unreachable hosts and -200 otherwise.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardDataCommentsItem;
import com.obtevik.model.ValuesResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Comments extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;

    public Comments(Params params, APICallback<ValuesResponse<CardDataCommentsItem>> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String token = SessionHelper.getSessionToken();
        // The argument order is content id, fields, token, count, then start index, and it must
        // line up with the parameters of commentsRequest.
        Call<ValuesResponse<CardDataCommentsItem>> call =
                obtevikAPI.getInstance().obtevikAPIService.commentsRequest(
                        params.contentId,
                        params.fields,
                        token,
                        params.count,
                        params.startIndex);
        call.enqueue(new Callback<ValuesResponse<CardDataCommentsItem>>() {
            @Override
            public void onFailure(Call<ValuesResponse<CardDataCommentsItem>> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    Comments.this.onFailure(e, -300);
                } else {
                    Comments.this.onFailure(e, -200);
                }
            }

            @Override
            public void onResponse(Call<ValuesResponse<CardDataCommentsItem>> call, Response<ValuesResponse<CardDataCommentsItem>> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // The message is copied only when a body exists, while success is set from the
                // HTTP status either way, so a failed reply arrives with a null body and success
                // false.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                Comments.this.onResponse(apiResponse);
            }
        });

    }

    public static class Params {
        String contentId;
        String fields;
        /**
         * Neither paging value is checked here; for example, count 20 with startIndex 40 is sent
         * exactly as given, and zero or negative values also reach the server.
         */
        int count;
        int startIndex;

        public Params(String contentId, String fields, int count, int startIndex) {
            this.contentId = contentId;
            this.fields = fields;
            this.count = count;
            this.startIndex = startIndex;
        }
    }
}
