/*
 * Sends a content id to the service's content rating endpoint with the stored client key and
 * reports the outcome through the APIRequest callbacks. execute enqueues one asynchronous call.
 * Unreachable-host or refused-connection failures report -300 to onFailure, and other throwables
 * report -200. Every HTTP reply reaches onResponse.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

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

public class ContentRating extends APIRequest {
    private Params params;
    private static final String TAG = FetchPaymentUrl.class.getSimpleName();
    public ContentRating(Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Logs whether a key is stored, not its value.
        Logger.log(TAG, "clientKey set=" + (clientKey != null));
        obtevikAPI.getInstance().obtevikAPIService.contentRating(clientKey,params.contentId)
                .enqueue(new Callback<BaseResponseData>() {
                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        // Timeouts are not listed, so they fall through to -200.
                        if(t instanceof UnknownHostException ||
                                t instanceof ConnectException) {
                            ContentRating.this.onFailure(t, -300);
                        }else{
                            ContentRating.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        // Success follows the HTTP status alone; the body, null for an error
                        // status, is passed as data, but its message is not copied.
                        apiResponse.setSuccess(response.isSuccessful());
                        ContentRating.this.onResponse(apiResponse);
                    }
                });
    }
    /**
     * Wraps the content id that execute sends.
     */
    public static class Params{
        public String contentId;

        public Params(String contentId){
            this.contentId = contentId;
        }
    }
}
