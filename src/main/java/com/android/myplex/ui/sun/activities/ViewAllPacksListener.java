/*
 * When the applied-coupon row in the offer popup is tapped, empties the pack list, closes the
 * popup and asks the activity for the popup again with no coupon packages, so every package from
 * the server is listed.
 */
package com.android.myplex.ui.sun.activities;

import android.view.View;

import java.util.ArrayList;

public class ViewAllPacksListener implements View.OnClickListener {
    public final OfferPopupCallback offerCallback;

    public ViewAllPacksListener(OfferPopupCallback offerCallback) {
        this.offerCallback = offerCallback;
    }

    @Override
    public void onClick(View v) {
        PaymentModeActivity.getPackAdapter(this.offerCallback.activity).setPackages(new ArrayList<>(), 1);
        if (PaymentModeActivity.getDialog(this.offerCallback.activity) != null) {
            PaymentModeActivity.getDialog(this.offerCallback.activity).dismiss();
        }
        this.offerCallback.activity.showCouponPackages(null);
    }
}
