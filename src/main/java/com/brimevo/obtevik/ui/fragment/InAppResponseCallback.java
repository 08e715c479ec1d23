/*
 * Handles the server's reply to a purchase check that AmazonInAppPurchaseFragment sends. A failed
 * call hides the progress, tracks "failed" and shows a generic error dialog. A body with code 200
 * reports the pending SKU as fulfilled to Amazon IAP, requests the user profile and marks the user
 * logged in. On fireOS it also asks for an EPG sync, then finishes the host activity. A body with
 * code 400 tracks "failed" and shows the server's own message.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.ComponentName;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.InAppResponseData;
import com.obtevik.util.ObtevikPrefs;
import app.display.BaseScreen;
import app.display.PlaybackUtils;
import x9.EpgSyncJobService;

public final class InAppResponseCallback implements APICallback {
    public final AmazonInAppPurchaseFragment fragment;

    public InAppResponseCallback(AmazonInAppPurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Throwable th, int errorCode) {
        AmazonInAppPurchaseFragment fragment = this.fragment;
        boolean z = AmazonInAppPurchaseFragment.sPurchaseFlag;
        fragment.hideProgress();
        fragment.trackPaymentStatus("failed");
        AmazonInAppPurchaseFragment.showErrorDialog(fragment, "Sorry cannot process the request now. Try again later");
    }

    @Override
    public final void onResponse(APIResponse response) {
        AmazonInAppPurchaseFragment fragment = this.fragment;
        boolean z = AmazonInAppPurchaseFragment.sPurchaseFlag;
        fragment.hideProgress();
        // The purchase flag is cleared on every reply, before the body is checked, so even a null
        // body ends the purchase attempt.
        AmazonInAppPurchaseFragment.sPurchaseFlag = false;
        // A null response or body returns with the progress hidden and no dialog or tracking.
        if (response == null || response.body() == null) {
            return;
        }
        if (response.body() != null && ((InAppResponseData) response.body()).getCode().intValue() == 200) {
            String str = fragment.pendingSKu;
            // Fulfillment is reported only when the fragment recorded a pending SKU.
            if (str != null) {
                PurchasingService.notifyFulfillment(str, FulfillmentResult.FULFILLED);
            }
            obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new UserProfileCallback(fragment));
            fragment.trackPaymentStatus("success");
            ObtevikPrefs.getInstance().setUserLoggedIn(true);
            ObtevikPrefs.getInstance().getClass();
            // The EPG sync runs only when the stored OS type is exactly "fireOS"; a null OS type
            // skips it.
            if (ObtevikPrefs.getOsType() != null) {
                ObtevikPrefs.getInstance().getClass();
                if (ObtevikPrefs.getOsType().equals("fireOS")) {
                    EpgSyncJobService.requestImmediateSync(fragment.getActivity(), "com.suntv.sunnxt/com.brimevo.obtevik.rich.RichTvInputService", new ComponentName(fragment.getActivity(), (Class<?>) BaseScreen.class));
                }
            }
            fragment.getActivity().finish();
            // The result intent is set only when PlaybackUtils.wifiConnected is true; otherwise no
            // result is set here.
            if (PlaybackUtils.wifiConnected) {
                Intent intent = new Intent();
                intent.putExtra("subscriptionStatus", "true");
                fragment.getActivity().setResult(-1, intent);
                return;
            }
            return;
        }
        // Codes other than 200 and 400 fall through with the progress hidden and nothing shown.
        if (response.body() != null && ((InAppResponseData) response.body()).getCode().intValue() == 400) {
            fragment.trackPaymentStatus("failed");
            AmazonInAppPurchaseFragment.showErrorDialog(fragment, ((InAppResponseData) response.body()).getMessage());
        }
    }
}
