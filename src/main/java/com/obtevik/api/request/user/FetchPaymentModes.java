/*
 * Requests the list of payment modes and relays the PaymentModes reply through APIRequest's
 * callbacks. The call sends no key or user id; its only argument is the fixed literal "IN".
 * Failures are split into -300 for unknown-host or connect errors and -200 for everything else.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.PaymentModes;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchPaymentModes extends APIRequest {

    private static final String TAG = FetchPaymentModes.class.getSimpleName();

    public FetchPaymentModes(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI api) {
        String clientKey = ObtevikPrefs.getInstance().decryptClientKey();
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        Call<PaymentModes> call
                = obtevikAPI.getInstance().obtevikAPIService.fetchPaymentModes("IN");
        call.enqueue(new Callback<PaymentModes>() {
            @Override
            public void onFailure(Call<PaymentModes> call, Throwable t) {
                String msg = t.getMessage();
                // The stack trace is printed before the failure code is chosen.
                t.printStackTrace();
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FetchPaymentModes.this.onFailure(t, -300);
                }else {
                    FetchPaymentModes.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<PaymentModes> call, Response<PaymentModes> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success is set from the HTTP status alone, whether or not a body arrived.
                apiResponse.setSuccess(response.isSuccessful());
                FetchPaymentModes.this.onResponse(apiResponse);
            }
        });
    }
}
