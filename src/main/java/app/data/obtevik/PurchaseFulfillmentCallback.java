/*
 * Completes an in-app purchase after the backend confirms it. A reply with code 200 marks the
 * pending item fulfilled with the purchasing service and closes the activity. A failed call marks
 * the item unavailable and shows an error dialog. State is shared through the holder's fragment,
 * whose pending list and pendingSKu field decide which item is reported.
 */
package app.data.obtevik;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.brimevo.obtevik.ui.fragment.AmazonFragmentHolder;
import com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.InAppResponseData;

import java.util.ArrayList;

public final class PurchaseFulfillmentCallback implements APICallback {
    public final String sku;
    public final AmazonFragmentHolder holder;

    public PurchaseFulfillmentCallback(AmazonFragmentHolder holder, String sku) {
        this.holder = holder;
        this.sku = sku;
    }

    @Override
    public void onResponse(APIResponse response) {
        if (response != null && response.body() != null) {
            if (response.body() != null) {
                int code = ((InAppResponseData) response.body()).getCode();
                if (code == 200) {
                    AmazonInAppPurchaseFragment fragment = holder.fragment;
                    ArrayList<String> skus = fragment.mPendingItems;
                    String requestId = null;
                    // If the first pending item equals this sku, pendingSKu takes it: pending
                    // ["gold"] with sku "gold" fulfills "gold". Otherwise the fragment's existing
                    // pendingSKu is used, and nothing happens if it is null.
                    if (skus.size() > 0) {
                        if (skus.get(0).equals(sku)) {
                            fragment.pendingSKu = skus.get(0);
                        }
                        requestId = fragment.pendingSKu;
                    }
                    if (requestId != null) {
                        PurchasingService.notifyFulfillment(fragment.pendingSKu, FulfillmentResult.FULFILLED);
                        fragment.getActivity().finish();
                    }
                } else {
                    // A non-200 code only rereads the code; no fulfillment or dialog follows.
                    if (response.body() != null)
                       code = ((InAppResponseData) response.body()).getCode();
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        AmazonInAppPurchaseFragment fragment = holder.fragment;
        PurchasingService.notifyFulfillment(fragment.pendingSKu, FulfillmentResult.UNAVAILABLE);
        fragment.hideProgress();
        AmazonInAppPurchaseFragment.showErrorDialog(fragment, "Sorry cannot process the request now. Try again later");
    }

}
