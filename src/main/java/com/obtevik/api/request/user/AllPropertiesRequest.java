/*
 * Fetches the full property set for the app, described by a Params bundle of client key, app
 * version, connectivity type and mobile network codes, plus a current timestamp. execute enqueues
 * one asynchronous call. A throwable that isNetworkError accepts reports -300 to onFailure, and
 * any other throwable reports -200. Every HTTP reply, successful or not, goes to onResponse.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.WelcomeMessageData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllPropertiesRequest extends APIRequest {
    private static final String TAG = "AllPropertiesRequest";
    private Params params;
    public AllPropertiesRequest(Params params, APICallback<WelcomeMessageData> callback) {
        super(callback);
        this.params = params;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Logs only whether a key is stored, never the key itself.
        Logger.log(TAG, "clientKey set=" + (clientKey != null));
        // Seconds since the epoch as a decimal string, truncated by integer division: 1234567 ms
        // becomes "1234".
        String timeStamp = Long.valueOf(System.currentTimeMillis()/1000).toString();
        // The key sent comes from Params, not from the settings value read above.
        obtevikAPI.getInstance().obtevikAPIService.requestAllProperties(
                params.clientKey, params.appVersion, params.connectivityType,
                params.mcc, params.mnc, timeStamp)
                .enqueue(new Callback<WelcomeMessageData>() {
                    @Override
                    public void onFailure(Call<WelcomeMessageData> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        if(isNetworkError(t)){
                            AllPropertiesRequest.this.onFailure(t, -300);
                        }else{
                            AllPropertiesRequest.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<WelcomeMessageData> call, Response<WelcomeMessageData> response) {
                        // For a non-2xx reply the body is null, so the response carries no data
                        // and no message, and success below is false.
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        if (response.body() != null) {
                            apiResponse.setMessage(response.body().message);
                        }
                        apiResponse.setSuccess(response.isSuccessful());
                        AllPropertiesRequest.this.onResponse(apiResponse);
                    }
                });
    }
    /**
     * Fields are public and passed to the service unchanged, in declaration order.
     */
    public static class Params{
        public String clientKey;
        public String appVersion;
        public String connectivityType;
        public String mcc;
        public String mnc;

        public Params(String clientKey,
                      String appVersion,
                      String connectivityType, String mcc, String mnc){
            this.clientKey = clientKey;
            this.appVersion = appVersion;
            this.connectivityType = connectivityType;
            this.mcc = mcc;
            this.mnc = mnc;
        }
    }
}
