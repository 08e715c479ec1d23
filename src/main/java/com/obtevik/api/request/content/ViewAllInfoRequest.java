/*
 * Loads the view-all details for one content type and publisher id and reports them through the
 * APIRequest callback hooks. The constructor stores both strings in public fields. execute reads
 * those fields and the client key when it builds and enqueues the call, so any change made to the
 * fields before execute is what gets sent.
 */
package com.obtevik.api.request.content;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.ViewAllInside;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewAllInfoRequest extends APIRequest {
    public String type;
    public String publishingHouseId;
    private static final String TAG = "ViewAllInfoRequest";

    public ViewAllInfoRequest(String type,String publishingHouseId,APICallback callback) {
        super(callback);
        this.type = type;
        this.publishingHouseId=publishingHouseId;
    }
    @Override
    public void execute(obtevikAPI apiService) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();

        Call<ViewAllInside> call = obtevikAPI.getInstance().obtevikAPIService.requestViewAllInfo(clientKey,type, publishingHouseId);
        call.enqueue(new Callback<ViewAllInside>() {
            @Override
            public void onResponse(Call<ViewAllInside> call, Response<ViewAllInside> response) {
                // Success follows the HTTP status; the body, and so the message, is present only
                // for 2xx replies.
                APIResponse<ViewAllInside> apiResponse = new APIResponse<ViewAllInside>(response.body(), null);
                if(response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                ViewAllInfoRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<ViewAllInside> call, Throwable t) {
                Logger.debug(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                // Here a SocketTimeoutException also counts toward -300, alongside host lookup and
                // connection failures, unlike the purchase and vernacular requests; every other
                // exception gets -200.
                if(t instanceof UnknownHostException ||t instanceof ConnectException||t instanceof SocketTimeoutException){
                    ViewAllInfoRequest.this.onFailure(t,-300);
                }else {
                    ViewAllInfoRequest.this.onFailure(t,-200);
                }
            }
        });
    }
}
