/*
 * Issues a request to a given URL through the service's fireQuartile call and reports only whether
 * it succeeded. Unlike the other requests it sends no client key, and its reply type is Void.
 * Unreachable-host or refused-connection failures report -300 to onFailure, and other throwables
 * report -200.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;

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

public class FireOoyalaQuartile extends APIRequest {
    private static final String TAG = "FireOoyalaQuartile";
    private String ooyalaUrl;
    private String timeStamp;
    public FireOoyalaQuartile(String ooyalaUrl,String timeStamp,APICallback<BaseResponseData> callback) {
        super(callback);
        this.ooyalaUrl=ooyalaUrl;
        this.timeStamp=timeStamp;
    }
    @Override
    public void execute(final obtevikAPI api) {
        // The URL is passed to fireQuartile as given, with no key or other parameters.
        obtevikAPI.getInstance().obtevikAPIService.fireQuartile(ooyalaUrl)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        if(t instanceof UnknownHostException ||
                                t instanceof ConnectException) {
                            FireOoyalaQuartile.this.onFailure(t, -300);
                        }else{
                            FireOoyalaQuartile.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A Void reply never has a body, so the APIResponse carries null data and
                        // the status is the only result.
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        apiResponse.setSuccess(response.isSuccessful());
                        FireOoyalaQuartile.this.onResponse(apiResponse);
                    }
                });
    }
}
