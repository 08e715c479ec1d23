/*
 * Fetches offer packs filtered by duration, language and package id, and delivers the parsed
 * OfferResponseData to the callback. execute adds a timestamp in seconds, queues one call on the
 * shared service and maps failures to -300 or -200. The success of a reply depends only on its
 * HTTP status.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.OfferResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferPacksRequest extends APIRequest {
    private Params params;
    private static final String TAG = "LanguagePackRequest";

    public OfferPacksRequest(Params params, APICallback<OfferResponseData> apiCallback){
        super(apiCallback);
        this.params = params;

    }

    /**
     * All three filter values are strings and are forwarded to the service exactly as given, nulls
     * included.
     */
    public static class Params{
        public String duration;
        public String language;
        public String packageId;
        public Params(String duration, String language, String packageId){
            this.duration = duration;
            this.language = language;
            this.packageId = packageId;
        }
    }



    @Override
    public void execute(obtevikAPI API) {
        // The current time in whole seconds, truncated; for example 12999 ms gives "12". It is
        // computed again each time execute runs.
        String TIME_STAMP = Long.valueOf(System.currentTimeMillis()/1000).toString();
        // The arguments go in the order client key, duration, language, packageId, timestamp.
        Call<OfferResponseData> response = obtevikAPI.getInstance().obtevikAPIService.fetchOfferPacks(AppSettingsManager.getInstance().getClientKey(), params.duration, params.language, params.packageId, TIME_STAMP);
        response.enqueue(new Callback<OfferResponseData>() {
            @Override
            public void onFailure(Call<OfferResponseData> call, Throwable t) {
                Logger.debug(TAG,"Error :"+t.getMessage());
                t.printStackTrace();
                // Code -300 covers an unknown host or a refused connection; every other error is
                // -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    OfferPacksRequest.this.onFailure(t, -300);
                } else {
                    OfferPacksRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<OfferResponseData> call, Response<OfferResponseData> response) {
                APIResponse<OfferResponseData> apiResponse =new APIResponse<>(response.body(), null);
                response.body();
                // Success is the HTTP status alone; the body is handed on without a null check.
                apiResponse.setSuccess(response.isSuccessful());
                OfferPacksRequest.this.onResponse(apiResponse);
            }
        });
    }
}
