/*
 * Reports a completed in-app purchase to the server and relays the server's reply. The caller
 * packs the receipt details into Params, and execute sends them with the session id and a fixed
 * "yes" flag in one asynchronous Retrofit call. Every transport failure is passed on with code 0,
 * without the -300/-200 split used by other requests in this package. Any HTTP reply becomes an
 * APIResponse whose message is copied from the body when a body is present.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.InAppResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppPurchase extends APIRequest {
    private static final String TAG = InAppPurchase.class.getSimpleName();

    /**
     * Must be non-null, because execute reads its fields without a check.
     */
    private Params params;

    public InAppPurchase(Params params, APICallback authenticationCallback) {
        super(authenticationCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI requestor) {
        // This constant string is passed as the last argument of the purchase call; it is not a
        // session token.
        String token = "yes";//for in appRequest
        Call<InAppResponseData> call = obtevikAPI.getInstance().obtevikAPIService.amazonInAppPurchaseRequest(SessionHelper.getSessionId(),
                params.requestStatus, params.userId, params.receiptId, params.sku, params.purchaseDate, params.price, params.marketplace, token);
        call.enqueue(new Callback<InAppResponseData>() {
            @Override
            public void onFailure(Call<InAppResponseData> call, Throwable t) {
                // Code 0 is used for every throwable, so callers cannot tell a connection error
                // from any other failure.
                InAppPurchase.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<InAppResponseData> call, final Response<InAppResponseData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                if (response.body() != null) {
                    // A non-2xx reply has a null body, so it arrives with no message and with
                    // success false.
                    apiResp.setMessage(response.body().getMessage());
                }
                apiResp.setSuccess(response.isSuccessful());
                 InAppPurchase.this.onResponse(apiResp);
            }
        });
    }

    /**
     * A plain holder for the purchase details, all as strings. They are sent to the service in the
     * same order the constructor takes them.
     */
    public static class Params {
        String requestStatus;
        String userId;
        String receiptId;
        String sku;
        String purchaseDate;
        String price;
        String marketplace;

        /**
         * @param requestStatus: status of the request
         * @param userId:        userid
         * @param receiptId:     receiptId
         * @param sku:           skuId
         * @param purchaseDate:  date of the purchase
         * @param price:         price
         * @param marketplace:   marketPlace
         */
        public Params(String requestStatus, String userId, String receiptId, String sku, String purchaseDate, String price, String marketplace) {
            this.requestStatus = requestStatus;
            this.userId = userId;
            this.receiptId = receiptId;
            this.sku = sku;
            this.purchaseDate = purchaseDate;
            this.price = price;
            this.marketplace = marketplace;
        }
    }
}
