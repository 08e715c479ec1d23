/*
 * Reacts to the proceed action from the pack list in the offer popup. When the activity's navToPay
 * flag is set, it starts a new PaymentModeActivity with the selected pack, its id, the tracking
 * extras and any coupon flags, records a payment-initiated event and closes the popup. Otherwise
 * it shows the loader, stores the selected pack on the activity and sends a language pack request
 * for that pack's duration, whose result goes to LanguagePackCallback.
 */
package com.android.myplex.ui.sun.activities;

import app.main.core.analytics.EventTracker;
import app.main.core.utils.callbacks.PackSelectionListener;

import android.content.Intent;

import com.android.myplex.ApplicationController;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.LanguagePackRequest;

public class PaymentActionListener implements PackSelectionListener {
    public final OfferPopupCallback offerCallback;

    public PaymentActionListener(OfferPopupCallback offerCallback) {
        this.offerCallback = offerCallback;
    }

    @Override
    public void onProceed() {
        // navToPay was set from the first server package when the popup was filled.
        if (PaymentModeActivity.isNavToPay(this.offerCallback.activity)) {

            Intent intent = new Intent(PaymentModeActivity.getActivityContext(this.offerCallback.activity), PaymentModeActivity.class);
            intent.putExtra("packageId", PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getPackageId());
            // The new screen reads the pack and id back in initViews and closes itself if either
            // is missing.
            intent.putExtra("pack", PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage());
            intent.putExtra("source", PaymentModeActivity.getSource(this.offerCallback.activity));
            intent.putExtra("source details", PaymentModeActivity.getSourceDetails(this.offerCallback.activity));
            intent.putExtra("content name", PaymentModeActivity.getContentName(this.offerCallback.activity));
            intent.putExtra("content id", this.offerCallback.contentId);
            intent.putExtra("series name", PaymentModeActivity.getSeriesName(this.offerCallback.activity));
            intent.putExtra("module name", PaymentModeActivity.getModuleName(this.offerCallback.activity));
            intent.putExtra("module tracking id", PaymentModeActivity.getModuleTrackingId(this.offerCallback.activity));
            intent.putExtra("carousel position", PaymentModeActivity.getCarouselPosition(this.offerCallback.activity));
            intent.putExtra("content position", PaymentModeActivity.getContentPosition(this.offerCallback.activity));


            // In the coupon flow couponDiscountedPrice holds the coupon package's service price,
            // so a positive value marks the pack as coming from a coupon.
            if (PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().couponDiscountedPrice > 0) {
                intent.putExtra("haveACouponCode", true);
            }
            try {
                String plan = "no";
                // A non-null coupon list means the popup was opened after a coupon was applied;
                // the coupon value then comes from ApplicationController.pendingUrl and is stored
                // on the activity, sent as an extra and reported.
                if (this.offerCallback.couponPackages != null) {
                    PaymentModeActivity.setCouponCode(this.offerCallback.activity, ApplicationController.pendingUrl);
                    intent.putExtra("haveACouponCode", true);
                    intent.putExtra("couponCode", ApplicationController.pendingUrl);
                    plan = "yes";
                }
                // With a coupon the event carries couponDiscountedPrice as the amount plus the
                // coupon code; without one it carries the list price twice and "na" as the code.
                if (plan.equalsIgnoreCase("yes")) {
                    EventTracker.trackPaymentInitiated(PaymentModeActivity.getSource(this.offerCallback.activity), PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().packageId,
                            PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().couponDiscountedPrice, PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().duration,
                            "yes", PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().priceDetails.get(0).price, PaymentModeActivity.getCouponCode(this.offerCallback.activity),
                            PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().currencyCode, PaymentModeActivity.getSourceDetails(this.offerCallback.activity), PaymentModeActivity.getContentName(this.offerCallback.activity),
                            this.offerCallback.contentId, PaymentModeActivity.getSeriesName(this.offerCallback.activity));
                } else {
                    EventTracker.trackPaymentInitiated(PaymentModeActivity.getSource(this.offerCallback.activity), PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().packageId,
                            PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().priceDetails.get(0).price, PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().duration,
                            "no", PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().priceDetails.get(0).price, "na",
                            PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage().currencyCode, PaymentModeActivity.getSourceDetails(this.offerCallback.activity), PaymentModeActivity.getContentName(this.offerCallback.activity),
                            this.offerCallback.contentId, PaymentModeActivity.getSeriesName(this.offerCallback.activity));
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The next screen is started before the popup closes, so the popup must still be set
            // on the activity.
            PaymentModeActivity.getActivityContext(this.offerCallback.activity).startActivity(intent);
            PaymentModeActivity.getDialog(this.offerCallback.activity).dismiss();
        } else {
            this.offerCallback.activity.showLoader();
            PaymentModeActivity.setSelectedPackage(this.offerCallback.activity, PaymentModeActivity.getPackAdapter(this.offerCallback.activity).getSelectedPackage());
            // Only the selected pack's duration goes into the request.
            LanguagePackRequest.Params params = new LanguagePackRequest.Params(PaymentModeActivity.getSelectedPackage(this.offerCallback.activity).duration);
            LanguagePackRequest request = new LanguagePackRequest(params, new LanguagePackCallback(this));
            APIService.getInstance().execute(request);
        }
    }

    @Override
    public void onDismiss() {

    }
}
