/*
 * Opens the coupon entry page from the offer popup. On click it builds a PaymentFragment whose
 * arguments hold the coupon page URL and the activity's tracking values, opens it through the
 * activity, then closes the popup. OfferPopupCallback attaches it to the coupon entry row for
 * logged-in users when no coupon packages were given. The listener reads the activity and the
 * content id from that callback.
 */
package com.android.myplex.ui.sun.activities;

import app.main.core.ui.fragments.settings.PaymentFragment;
import app.main.core.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;

import android.os.Bundle;
import android.view.View;

import com.obtevik.api.APIConstants;

public class CouponCodeOpenListener implements View.OnClickListener {
    /**
     * Gives access to the activity whose popup holds the clicked row, and to the content id passed
     * when the popup was requested.
     */
    public final OfferPopupCallback offerCallback;

    public CouponCodeOpenListener(OfferPopupCallback offerCallback) {
        this.offerCallback = offerCallback;
    }

    @Override
    public void onClick(View v) {
        PaymentFragment paymentFragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        // The URL joins scheme, base URL and coupon path and adds the client key as the only query
        // parameter; unlike the activity's own coupon button, no packageId is added.
        bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponPath() + "?clientKey=" + AppSettingsManager.getInstance().getClientKey());
        bundle.putString("userType", "CouponCode");
        bundle.putString("price", "");
        // Tracking values come from the activity's fields, which initViews sets to "na" when the
        // intent lacked them, while the content id comes from the callback.
        bundle.putString("source", PaymentModeActivity.getSource(this.offerCallback.activity));
        bundle.putString("source details", PaymentModeActivity.getSourceDetails(this.offerCallback.activity));
        bundle.putString("content name", PaymentModeActivity.getContentName(this.offerCallback.activity));
        bundle.putString("content id", this.offerCallback.contentId);
        bundle.putString("series name", PaymentModeActivity.getSeriesName(this.offerCallback.activity));
        bundle.putString("module name", PaymentModeActivity.getModuleName(this.offerCallback.activity));
        bundle.putString("module tracking id", PaymentModeActivity.getModuleTrackingId(this.offerCallback.activity));
        bundle.putString("carousel position", PaymentModeActivity.getCarouselPosition(this.offerCallback.activity));
        bundle.putString("content position", PaymentModeActivity.getContentPosition(this.offerCallback.activity));
        paymentFragment.setArguments(bundle);
        ((BaseActivity) PaymentModeActivity.getActivityContext(this.offerCallback.activity)).openScreen(paymentFragment);
        PaymentModeActivity.getDialog(this.offerCallback.activity).dismiss();
    }
}
