/*
 * Fetches the subscribed packs for the current session token, needing no other input, and passes
 * the result to the APICallback given at construction. The response is a
 * MySubscribedPacksResponseData wrapped in an APIResponse. The body's message is copied when a
 * body exists, and success is taken from the HTTP status. Failures map to -300 when isNetworkError
 * accepts the throwable and -200 otherwise.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.MySubscribedPacksResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestMySubscribedPacks extends APIRequest {
    private static final String TAG = "APIService";

    /**
     * There are no Params; the session token is read when execute runs, not at construction.
     */
    public RequestMySubscribedPacks( APICallback<MySubscribedPacksResponseData> callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI api) {
        String sessionToken = SessionHelper.getSessionToken();
        Call<MySubscribedPacksResponseData> mySubscribedPacks = obtevikAPI.getInstance().obtevikAPIService.mySubscribedPacksRequest(sessionToken);

        Callback<MySubscribedPacksResponseData> callback = new Callback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(Call<MySubscribedPacksResponseData> call, Response<MySubscribedPacksResponseData> response) {
                APIResponse<MySubscribedPacksResponseData> apiResponse = new APIResponse(response.body(),null);
                if(response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                RequestMySubscribedPacks.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<MySubscribedPacksResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if(isNetworkError(t)) {
                    RequestMySubscribedPacks.this.onFailure(t, -300);
                } else {
                    RequestMySubscribedPacks.this.onFailure(t, -200);
                }

            }
        };
        // enqueue returns at once, and the response or failure callback runs later.
        mySubscribedPacks.enqueue(callback);
    }
}
