/*
 * Sends an unsubscribe request for one package and operator, along with the current session id,
 * and passes the outcome to the callback given at construction. execute enqueues the Retrofit call
 * asynchronously. The anonymous callback then either reports a transport failure through
 * onFailure, with a code chosen by isNetworkError, or wraps the body in an APIResponse whose
 * success flag follows the HTTP status.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestUnSubscribePack extends APIRequest {
    private static final String TAG = "APIService";
    /**
     * Set once in the constructor and read only when execute builds the call, so it must be
     * non-null before execute runs.
     */
    private RequestUnSubscribePack.Params params;

    public static class Params {

        String packageId;
        String operator;

        public Params(String packageId, String operator) {
            this.packageId = packageId;
            this.operator = operator;
        }
    }

    /**
     *
     * @param params request parameters
     * @param callback listener to receive response data
     */
    public RequestUnSubscribePack(RequestUnSubscribePack.Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;

    }

    @Override
    public void execute(obtevikAPI f) {
        // The session id is read when execute runs, not at construction, so a request built
        // earlier is sent with whichever session is current at that moment.
        String at = SessionHelper.getSessionId();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.unSubscribeRequest(at,
                params.packageId, params.operator);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.printStackTrace();

                if (isNetworkError(t)) {
                    // Throwables that isNetworkError accepts report -300; every other throwable
                    // reports -200.
                    RequestUnSubscribePack.this.onFailure(t, -300);
                } else {
                    RequestUnSubscribePack.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> r = new APIResponse<>(response.body(), null);
                // Retrofit leaves the body null for error statuses, so the message is copied only
                // when a body exists, while the success flag is set either way.
                if (response.body() != null) {
                    r.setMessage(response.body().message);
                }
                r.setSuccess(response.isSuccessful());
                RequestUnSubscribePack.this.onResponse(r);

            }


        });


    }
}
