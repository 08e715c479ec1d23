/*
 * Fetches parental control settings for the current client key and passes them to the APIRequest
 * callback. execute queues one call and maps transport errors to -300 or -200. Success is decided
 * by whether a body was parsed rather than by reading the status code directly.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.ParentalControlResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentalControlRequest extends APIRequest {

        private static final String TAG = ParentalControlRequest.class.getSimpleName();

        public ParentalControlRequest(APICallback apiCallback){
            super(apiCallback);
        }
        @Override
        public void execute(obtevikAPI API) {
            String clientKey = AppSettingsManager.getInstance().getClientKey();
            // Only the client key is sent; the request itself carries no other state.
            Call<ParentalControlResponseData> call = obtevikAPI.getInstance().obtevikAPIService.getParentaControlData(clientKey);
            call.enqueue(new Callback<ParentalControlResponseData>() {
                @Override
                public void onFailure(Call<ParentalControlResponseData> call, Throwable t) {
                    Logger.debug(TAG,"Error :"+t.getMessage());
                    t.printStackTrace();
                    // -300 for an unresolved host or a refused connection, -200 for anything else.
                    if (t instanceof UnknownHostException || t instanceof ConnectException) {
                        ParentalControlRequest.this.onFailure(t, -300);
                    } else {
                        ParentalControlRequest.this.onFailure(t, -200);
                    }
                }

                @Override
                public void onResponse(Call<ParentalControlResponseData> call, Response<ParentalControlResponseData> response) {
                    APIResponse<ParentalControlResponseData> apiResponse =new APIResponse<>(response.body(), null);
                    // Retrofit fills the body only on 2xx replies, so a non-null body implies a
                    // 2xx status. A 204 reply or any error status arrives as a failure.
                    if (response.body()!= null){
                        apiResponse.setSuccess(true);
                    } else {
                        apiResponse.setSuccess(false);
                    }
                    ParentalControlRequest.this.onResponse(apiResponse);
                }
            });
        }
    }
