/*
 * Handles API replies for the in-app purchase fragment; the request type fixed at construction
 * picks how a body is read. Type 0 reads a TV properties body and passes its SKU list on. Any
 * other type reads an offer body. When the purchase flag is false, it stores the packages and,
 * unless purchase updates are enabled, queries PurchasingService. When the flag is true or
 * missing, it shows a dialog. Failures of type 0 are ignored, while failures of other types show
 * the generic retry dialog.
 */
package com.brimevo.obtevik.ui.fragment;

import com.amazon.device.iap.PurchasingService;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;

public final class PurchaseCheckCallback implements APICallback {
    // 0: TV properties (Amazon SKU list) response, otherwise offer response
    public final int requestType;
    public final AmazonInAppPurchaseFragment fragment;

    public PurchaseCheckCallback(AmazonInAppPurchaseFragment amazonInAppPurchaseFragment, int i) {
        this.requestType = i;
        this.fragment = amazonInAppPurchaseFragment;
    }

    @Override // com.obtevik.api.APICallback
    public final void onResponse(APIResponse apiResponse) {
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = this.fragment;
        switch (this.requestType) {
            case 0:
                if (apiResponse != null && apiResponse.body() != null) {
                    try {
                        // Both properties and Amazon_SKU are null-checked; if either is missing,
                        // nothing is saved and loadSkuList is not called.
                        if (((TVPropertiesResponseData) apiResponse.body()).properties != null && ((TVPropertiesResponseData) apiResponse.body()).properties.Amazon_SKU != null) {
                            // The SKU object's toString text is saved under "amazonSkuList" and
                            // that same text is handed to loadSkuList, so the stored copy and the
                            // loaded list come from one string.
                            ObtevikPrefs.getInstance().putStringPref("amazonSkuList", ((TVPropertiesResponseData) apiResponse.body()).properties.Amazon_SKU.toString());
                            amazonInAppPurchaseFragment.loadSkuList(((TVPropertiesResponseData) apiResponse.body()).properties.Amazon_SKU.toString());
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body, including a failed cast when the
                        // body is not TVPropertiesResponseData, is only printed; no dialog is
                        // shown and nothing is saved.
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                // A null response, body or result falls straight to the silent return at the end,
                // unlike onFailure, which shows a dialog.
                if (apiResponse != null && apiResponse.body() != null && ((OfferResponseData) apiResponse.body()).result != null) {
                    // FireInAppPurchase is a Boolean, and it is null-checked before each unboxing.
                    // False means packages are offered for purchase, true means the user is
                    // already subscribed, and null is treated as an error.
                    if (((OfferResponseData) apiResponse.body()).result.FireInAppPurchase != null && !((OfferResponseData) apiResponse.body()).result.FireInAppPurchase) {
                        if (((OfferResponseData) apiResponse.body()).result.packages != null) {
                            amazonInAppPurchaseFragment.mProductList = ((OfferResponseData) apiResponse.body()).result.packages;
                            List<CardDataPackages> list = amazonInAppPurchaseFragment.mProductList;
                            if (list != null) {
                                list.size();
                            }
                        }
                        // PurchasingService is queried only while purchaseUpdatesEnabled is false.
                        // getPurchaseUpdates(false) asks for updates without a reset, and
                        // getProductData uses mSKUList exactly as it stands at this moment.
                        if (!amazonInAppPurchaseFragment.purchaseUpdatesEnabled) {
                            PurchasingService.getPurchaseUpdates(false);
                            PurchasingService.getProductData(amazonInAppPurchaseFragment.mSKUList);
                            return;
                        }
                        return;
                    }
                    if (((OfferResponseData) apiResponse.body()).result.FireInAppPurchase != null && ((OfferResponseData) apiResponse.body()).result.FireInAppPurchase) {
                        // The dialog text is pref_iap_subscription_text, falling back to
                        // smartTvTitle; the fixed English text is used only when both are null.
                        if (ObtevikPrefs.getInstance().prefs.getString("pref_iap_subscription_text", ObtevikPrefs.getInstance().smartTvTitle) != null) {
                            AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, ObtevikPrefs.getInstance().prefs.getString("pref_iap_subscription_text", ObtevikPrefs.getInstance().smartTvTitle));
                            return;
                        } else {
                            AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "FireStick user already subscribed");
                            return;
                        }
                    }
                    // False and true both returned above, so only a null flag reaches this point,
                    // and it gets the generic retry message.
                    if (((OfferResponseData) apiResponse.body()).result.FireInAppPurchase == null) {
                        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
                        return;
                    } else {
                        AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
                        return;
                    }
                }
                return;
        }
    }

    @Override // com.obtevik.api.APICallback
    public final void onFailure(Throwable th, int i) {
        // A failed properties request leaves any SKU list saved earlier untouched and shows
        // nothing.
        switch (this.requestType) {
            case 0:
                return;
            default:
                AmazonInAppPurchaseFragment.showErrorDialog(this.fragment, "Sorry cannot process the request now. Try again later");
                return;
        }
    }
}
