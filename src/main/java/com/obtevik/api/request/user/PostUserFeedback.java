/*
 * Posts a free-text feedback message to the service under the current session client key and
 * relays the asynchronous result to the APICallback. execute reads the client key from
 * SessionHelper when it runs, not at construction, and takes the message from Params. Transport
 * errors go to onFailure with -300 for an unknown host or a refused connection and -200 otherwise.
 * Any HTTP response, successful or not, goes to onResponse.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostUserFeedback extends APIRequest {

    private static final String TAG = PostUserFeedback.class.getSimpleName();
    private Params params;

    public PostUserFeedback(Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        obtevikAPI.getInstance().obtevikAPIService.postUserFeedback(clientKey, params.message).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    PostUserFeedback.this.onFailure(t, -300);
                } else {
                    PostUserFeedback.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                // No message is copied from the body here. The APIResponse carries only the body,
                // which is null for a non-2xx status, and a success flag taken from the HTTP
                // status.
                apiResponse.setSuccess(response.isSuccessful());
                PostUserFeedback.this.onResponse(apiResponse);
            }
        });
    }

    public static class Params {
        String message;
        public Params(String message) {
            this.message = message;
        }
    }
}
