/*
 * Requests a payment URL for one channel and package and relays the PaymentUrl reply. Params
 * supplies both values and the session client key is added when execute runs. The call is
 * enqueued, so the result arrives later on Retrofit's callback. Network-level failures map to -300
 * and every other failure to -200.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.PaymentUrl;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchPaymentUrl extends APIRequest {

    /**
     * Must be set through the constructor before execute, which reads both of its fields.
     */
    private Params params;

    private static final String TAG = FetchPaymentModes.class.getSimpleName();

    /**
     * The callback is typed to PaymentUrl, which matches the body this request forwards.
     */
    public FetchPaymentUrl(Params params, APICallback<PaymentUrl> apiCallback) {
        super(apiCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {

        String clientKey = SessionHelper.getClientKey();
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");

        // Positional order is client key, channel, then package id, which matches the Params
        // constructor apart from the leading key.
        Call<PaymentUrl> call = obtevikAPI.getInstance().obtevikAPIService.fetchPaymentUrl(
                clientKey, params.paymentChannel,
                params.packageId);
        call.enqueue(new Callback<PaymentUrl>() {
            @Override
            public void onFailure(Call<PaymentUrl> call, Throwable t) {
                String msg = t.getMessage();
                t.printStackTrace();
                // Unknown-host and connect errors get -300. Timeouts and other throwables get
                // -200.
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FetchPaymentUrl.this.onFailure(t, -300);
                }else {
                    FetchPaymentUrl.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<PaymentUrl> call, Response<PaymentUrl> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // The HTTP status alone decides success. A null body is still forwarded.
                apiResponse.setSuccess(response.isSuccessful());
                FetchPaymentUrl.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * A plain holder of two strings with no validation. Null values reach the call unchanged.
     */
    public static class Params {

        public Params(String paymentChannel, String packageId) {
            this.paymentChannel = paymentChannel;
            this.packageId = packageId;
        }

        String paymentChannel;
        String packageId;
    }

}
