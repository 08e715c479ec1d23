/*
 * Sends one purchase's details for server-side receipt verification and reports the outcome
 * through the APIRequest callback hooks. The caller builds a Params with the purchase fields and
 * passes it to the constructor. execute then reads the client key, passes it with all ten fields
 * to googleIAPReceiptvalidation and enqueues the call. Any HTTP reply becomes an APIResponse
 * handed to onResponse, and a thrown error goes to onFailure with a code chosen by its exception
 * type.
 */
package com.obtevik.api.request.content;

import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.GoogleReceiptResponseModel;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleIAPreceiptVerificationRequest extends APIRequest {

    private static final String TAG = "APIService";

    /**
     * Holds the ten purchase fields, each as a String, including the time, the state and the two
     * flags; the service call receives them unchanged and in constructor order.
     */
    public static class Params {
        public String paymentChannel;
        public String productId;
        public String orderId;
        public String packageName;
        public String purchaseToken;
        public String purchaseTime;
        public String purchaseState;
        public String  autoRenewing;
        public String  acknowledged;
        public String sellingPrice;

        /**
         * Arguments are positional Strings, so swapping two of them still compiles but sends the
         * wrong values; each prefixed parameter maps to the unprefixed field of the same name.
         */
        public Params(String isPaymentChannel, String isProductId, String isOrderId, String isPackageName, String isPurchaseToken, String isPurchaseTime, String isPurchaseState, String isAutoRenewing, String isAcknowledged, String sellingPrice) {
            this.paymentChannel = isPaymentChannel;
            this.productId = isProductId;
            this.orderId = isOrderId;
            this.packageName = isPackageName;
            this.purchaseToken = isPurchaseToken;
            this.purchaseTime = isPurchaseTime;
            this.purchaseState = isPurchaseState;
            this.autoRenewing = isAutoRenewing;
            this.acknowledged = isAcknowledged;
            this.sellingPrice = sellingPrice;
        }
    }

    private Params params;

    public GoogleIAPreceiptVerificationRequest(Params params, APICallback callback) {
        super(callback);

        this.params = params;
    }

    @Override
    public void execute(obtevikAPI apiService) {
        // The key is read on every execute, so a key changed after construction is the one that
        // gets sent.
        String clientKey = AppSettingsManager.getInstance().getClientKey();

        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;

        Call<GoogleReceiptResponseModel> call = obtevikAPIService.googleIAPReceiptvalidation(clientKey,
                params.paymentChannel, params.productId, params.orderId, params.packageName, params.purchaseToken,
                params.purchaseTime, params.purchaseState, params.autoRenewing, params.acknowledged, params.sellingPrice);
        call.enqueue(new Callback<GoogleReceiptResponseModel>() {
            @Override
            public void onResponse(Call<GoogleReceiptResponseModel> call, Response<GoogleReceiptResponseModel> response) {
                // Retrofit gives a null body for non-2xx replies, so the message is copied only
                // when a body exists and success comes from the HTTP status.
                APIResponse<GoogleReceiptResponseModel> apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                GoogleIAPreceiptVerificationRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<GoogleReceiptResponseModel> call, Throwable t) {
                Logger.debug(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                // Host lookup and connection failures are reported with -300; any other exception,
                // such as a timeout or a body that fails to parse, gets -200.
                if(t instanceof UnknownHostException || t instanceof ConnectException){
                    GoogleIAPreceiptVerificationRequest.this.onFailure(t,-300);
                }else {
                    GoogleIAPreceiptVerificationRequest.this.onFailure(t,-200);
                }
            }
        });
    }
}
