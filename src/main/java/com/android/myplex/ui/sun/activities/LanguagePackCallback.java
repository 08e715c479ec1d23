/*
 * Receives the result of the language pack request that PaymentActionListener sends when the
 * selected pack does not go straight to payment; a failure hides the loader that listener showed.
 */
package com.android.myplex.ui.sun.activities;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.OfferResponseData;

public class LanguagePackCallback implements APICallback<OfferResponseData> {
    public final PaymentActionListener actionListener;

    public LanguagePackCallback(PaymentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        this.actionListener.offerCallback.activity.hideLoader();
    }

    @Override
    public void onResponse(APIResponse<OfferResponseData> response) {
    }
}
