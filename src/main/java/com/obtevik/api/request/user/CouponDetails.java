/*
 * Looks up the details of a coupon by name, sending it with the stored client key, and hands the
 * parsed CouponCodeDetails to the callback. execute enqueues one asynchronous call.
 * Unreachable-host or refused-connection failures report -300 to onFailure, and other throwables
 * report -200.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CouponCodeDetails;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDetails extends APIRequest {
    private static final String TAG = "CouponDetails";
    private String couponName;
    public CouponDetails(String couponName,APICallback<CouponCodeDetails> callback) {
        super(callback);
        this.couponName=couponName;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // Logs whether a key is stored, not the key.
        Logger.log(TAG, "clientKey set=" + (clientKey != null));
        obtevikAPI.getInstance().obtevikAPIService.couponDetails(clientKey,couponName)
                .enqueue(new Callback<CouponCodeDetails>() {
                    @Override
                    public void onFailure(Call<CouponCodeDetails> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        // A parse failure or timeout is not in this list and therefore reports
                        // -200.
                        if(t instanceof UnknownHostException ||
                                t instanceof ConnectException) {
                            CouponDetails.this.onFailure(t, -300);
                        }else{
                            CouponDetails.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<CouponCodeDetails> call, Response<CouponCodeDetails> response) {
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        // For a non-2xx reply the body is null, so callers receive success false
                        // with no coupon data; no message is copied either way.
                        apiResponse.setSuccess(response.isSuccessful());
                        CouponDetails.this.onResponse(apiResponse);
                    }
                });
    }
}
