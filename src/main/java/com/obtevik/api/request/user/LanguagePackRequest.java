/*
 * Requests language packs for a given duration and passes the parsed OfferResponseData to the
 * callback. execute stamps the call with the current time in seconds, queues it on the shared
 * service and maps failures to code -300 or -200. A response's success reflects only the HTTP
 * status, and its body is passed on without inspection.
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

public class LanguagePackRequest extends APIRequest {
    private Params params;
    private static final String TAG = "LanguagePackRequest";

    public LanguagePackRequest(Params params, APICallback<OfferResponseData> apiCallback){
        super(apiCallback);
        this.params = params;

    }

    /**
     * Carries the duration string, which is forwarded to fetchLangPacks unchanged.
     */
    public static class Params{
        public String duration;

        public Params(String duration){
            this.duration = duration;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        // Whole seconds since the epoch, truncated by integer division; for example 5999 ms
        // becomes "5". It is recomputed on every execute, so a retried request gets a fresh stamp.
        String TIME_STAMP = Long.valueOf(System.currentTimeMillis()/1000).toString();
        Call<OfferResponseData> response = obtevikAPI.getInstance().obtevikAPIService.fetchLangPacks(AppSettingsManager.getInstance().getClientKey(), params.duration, TIME_STAMP);
        response.enqueue(new Callback<OfferResponseData>() {
            @Override
            public void onFailure(Call<OfferResponseData> call, Throwable t) {
                Logger.debug(TAG,"Error :"+t.getMessage());
                t.printStackTrace();
                // -300 for an unresolved host or a refused connection, -200 for any other error.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    LanguagePackRequest.this.onFailure(t, -300);
                } else {
                    LanguagePackRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<OfferResponseData> call, Response<OfferResponseData> response) {
                APIResponse<OfferResponseData> apiResponse =new APIResponse<>(response.body(), null);
                response.body();
                // Success mirrors the HTTP status alone: an error status delivers a null body with
                // success false, and a 2xx reply with an empty body delivers null data with
                // success true.
                apiResponse.setSuccess(response.isSuccessful());
                LanguagePackRequest.this.onResponse(apiResponse);
            }
        });
    }
}
