/*
 * Sends the user's renewal consent value to the backend and reports the result to the listener
 * held by APIRequest. execute reads the client key from the AppSettingsManager singleton and
 * enqueues the call asynchronously through the obtevikAPI singleton. Retrofit later invokes one of
 * the two callbacks, which forward to the inherited onFailure or onResponse.
 */
package com.obtevik.api.request.user;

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

public class PayTmRenewalConsent extends APIRequest {

    /**
     * Integer consent value that is passed unchanged as the second service argument; the
     * constructor always overwrites the default of 0.
     */
    public int consent = 0;

    public PayTmRenewalConsent(int consent, APICallback listener) {
        super(listener);
        this.consent = consent;
    }

    @Override
    public void execute(obtevikAPI apiService) {
        String obtevikToken = AppSettingsManager.getInstance().getClientKey();
        obtevikAPI.getInstance().obtevikAPIService.payTmRenewalConsentByUser(obtevikToken, consent).enqueue(new Callback<BaseResponseData>() {

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // something went completely south (like no internet connection)
                t.printStackTrace();
                // Host lookup and connection failures are reported with code -300; any other
                // throwable, such as a timeout or a parse error, is reported with -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    PayTmRenewalConsent.this.onFailure(t, -300);
                } else {
                    PayTmRenewalConsent.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> obj = new APIResponse<>(response.body(), null);
                // Retrofit leaves the body null for non-2xx replies, so success here means a body
                // was parsed, not that a particular status code came back.
                if (response.body() != null) {
                    obj.setMessage(response.body().message);
                    obj.setSuccess(true);
                }else {
                    obj.setSuccess(false);
                }
                PayTmRenewalConsent.this.onResponse(obj);

            }
        });
    }
}
