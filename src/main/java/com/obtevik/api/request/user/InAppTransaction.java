/*
 * Sends an in-app transaction record (sku, price, marketplace and user id) together with the
 * session id, then relays the reply. Params is filled once at construction and read by execute.
 * Failures of any kind are reported with code 0. An HTTP reply becomes an APIResponse carrying the
 * body's message when a body exists, with success taken from the status.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.InAppTransactionData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InAppTransaction extends APIRequest {
    private Params params;

    public InAppTransaction(Params params, APICallback authenticationCallback) {
        super(authenticationCallback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI requestor) {
        // The service takes the values in a different order from the Params constructor: sku,
        // price, marketplace, then userId.
        Call<InAppTransactionData> call = obtevikAPI.getInstance().obtevikAPIService.amazonInAppTransactionRequest(SessionHelper.getSessionId(), params.sku, params.price,params.marketplace,params.userId);
        call.enqueue(new Callback<InAppTransactionData>() {
            @Override
            public void onFailure(Call<InAppTransactionData> call, Throwable t) {
                    InAppTransaction.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<InAppTransactionData> call, final Response<InAppTransactionData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                if (response.body() != null) {
                    apiResp.setMessage(response.body().getMessage());
                }
                apiResp.setSuccess(response.isSuccessful());
                 InAppTransaction.this.onResponse(apiResp);
            }
        });
    }


    /**
     * All four values are strings, and none of them is checked for null before sending.
     */
    public static class Params {
        String userId;
        String sku;
        String price;
        String marketplace;

        public Params(String userId, String sku, String price, String marketplace) {
            this.userId = userId;
            this.sku = sku;
            this.price = price;
            this.marketplace = marketplace;
        }
    }
}
