/*
 * Starts an Amazon purchase for AmazonInAppPurchaseFragment once the server has answered the
 * pre-purchase request. The reply's content is not read. A failure clears mLoading, hides the
 * progress, tracks "failed" and shows a generic error dialog. On a reply, the plan name picks the
 * branch. Monthly and annual plans call PurchasingService.purchase with sourceDetails, and each
 * matched plan records the package name and duration and tracks payment initiation. Any other name
 * shows a toast.
 */
package com.brimevo.obtevik.ui.fragment;

import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;

public final class PurchaseResponseCallback implements APICallback {
    public final AmazonInAppPurchaseFragment fragment;
    /**
     * Must be non-null, because it is lowercased without a check.
     */
    public final String planName;

    public PurchaseResponseCallback(AmazonInAppPurchaseFragment fragment, String planName) {
        this.fragment = fragment;
        this.planName = planName;
    }

    @Override
    public final void onFailure(Throwable th, int errorCode) {
        AmazonInAppPurchaseFragment fragment = this.fragment;
        fragment.mLoading = false;
        fragment.hideProgress();
        fragment.trackPaymentStatus("failed");
        AmazonInAppPurchaseFragment.showErrorDialog(fragment, "Sorry cannot process the request now. Try again later");
    }

    @Override
    public final void onResponse(APIResponse response) {
        AmazonInAppPurchaseFragment fragment = this.fragment;
        fragment.mLoading = true;
        fragment.hideProgress();
        if (!fragment.mLoading) {
            return;
        }
        String str = this.planName;
        // The keywords are tested case-insensitively in the order monthly, quarterly, annual, and
        // the first match wins. For example, "Premium Monthly" gets "30 days", and a name
        // containing both "monthly" and "annual" is treated as monthly.
        if (str.toLowerCase().contains("monthly")) {
            if (str.toLowerCase().contains("premium")) {
                PurchasingService.purchase(fragment.sourceDetails);
                fragment.packageName = fragment.sourceDetails;
            } else {
                PurchasingService.purchase(fragment.sourceDetails);
                fragment.packageName = fragment.sourceDetails;
            }
            boolean z2 = AmazonInAppPurchaseFragment.sPurchaseFlag;
            fragment.packageDuration = "30 days";
            fragment.trackPaymentInitiated();
            return;
        }
        // This branch records the package name, sets "90 days" and tracks initiation.
        if (str.toLowerCase().contains("quarterly")) {
            fragment.packageName = fragment.sourceDetails;
            boolean z3 = AmazonInAppPurchaseFragment.sPurchaseFlag;
            fragment.packageDuration = "90 days";
            fragment.trackPaymentInitiated();
            return;
        }
        if (str.toLowerCase().contains("annual")) {
            if (str.toLowerCase().contains("premium")) {
                PurchasingService.purchase(fragment.sourceDetails);
                fragment.packageName = fragment.sourceDetails;
            } else {
                PurchasingService.purchase(fragment.sourceDetails);
                fragment.packageName = fragment.sourceDetails;
            }
            boolean z4 = AmazonInAppPurchaseFragment.sPurchaseFlag;
            fragment.packageDuration = "365 days";
            fragment.trackPaymentInitiated();
            return;
        }
        // A plan name with none of the three keywords only shows this toast; mLoading stays true.
        Toast.makeText(fragment.getActivity(), "No package available", 0).show();
    }
}
