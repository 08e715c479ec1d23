/*
 * Requests a TV subscription link for the current session and passes the result to the APIRequest
 * base class. execute enqueues a Retrofit call that carries only the session id. The callback
 * copies the returned subscriptionUrl into the response message and forwards either the reply or
 * the error to the enclosing request.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.TVSubscriptionResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionTVRequest extends APIRequest {
    private static final String TAG = SubscriptionTVRequest.class.getSimpleName();

    public SubscriptionTVRequest(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.sendSubscriptionTVRequest(sessionId).enqueue(new Callback<TVSubscriptionResponseData>() {
            @Override
            public void onResponse(Call<TVSubscriptionResponseData> call, Response<TVSubscriptionResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // The URL goes into the message only when a body exists; otherwise the message is
                // left as the constructor set it.
                if (response.body()!=null){
                    apiResponse.setMessage(response.body().subscriptionUrl);
                }
                // Success mirrors the HTTP status alone, so a 2xx reply with no body still counts
                // as success, with a null body.
                apiResponse.setSuccess(response.isSuccessful());
                SubscriptionTVRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<TVSubscriptionResponseData> call, Throwable throwable) {
                String TAG1 = TAG;
                throwable.getMessage();
                throwable.printStackTrace();
                // Unknown host and connection failure map to -300; any other throwable maps to
                // -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    SubscriptionTVRequest.this.onFailure(throwable, -300);
                }else {
                    SubscriptionTVRequest.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
