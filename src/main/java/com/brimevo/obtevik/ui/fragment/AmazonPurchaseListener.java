/*
 * Receives the Amazon in-app purchasing callbacks for one AmazonInAppPurchaseFragment and turns
 * each response into changes on that fragment. A successful user-data response stores the user id
 * and marketplace and persists the id. It then asks the fragment for its subscription packages
 * unless purchaseUpdatesEnabled is already set. The product-data response builds the purchase list
 * once and sets that flag. A successful purchase is reported fulfilled and sent to the backend
 * through InAppPurchase, and purchase updates replay each returned receipt through
 * startInAppPurchase, fetching further batches while more remain. All state lives in the
 * fragment's fields, which each handler reads and writes directly.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import app.display.GridItemSpacing;
import app.tasks.DispatchRunnable;
import app.ui.adapter.AmazonInAppPurchaseAdapter;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.brimevo.obtevik.model.AmazonIAPConfig;
import com.brimevo.obtevik.ui.activity.SPlashActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.android.obtevik.ui.views.CustomHorizontalScroll;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.InAppPurchase;
import com.obtevik.model.AmazonDiscountConfig;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class AmazonPurchaseListener implements PurchasingListener {
    /**
     * The fragment that every handler updates; it is set once in the constructor and never
     * reassigned.
     */
    public final AmazonInAppPurchaseFragment fragment;

    public AmazonPurchaseListener(AmazonInAppPurchaseFragment amazonInAppPurchaseFragment) {
        this.fragment = amazonInAppPurchaseFragment;
    }

    @Override // com.amazon.device.iap.PurchasingListener
    public final void onProductDataResponse(ProductDataResponse productDataResponse) {
        // Branches on the ordinal of the status enum, so the outcome follows that enum's
        // declaration order: 0 builds the list, 1 and 2 show the empty-state text, and any other
        // value does nothing.
        int ordinal = productDataResponse.getRequestStatus().ordinal();
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = this.fragment;
        if (ordinal != 0) {
            if (ordinal == 1) {
                boolean z = AmazonInAppPurchaseFragment.sPurchaseFlag;
                amazonInAppPurchaseFragment.hideProgress();
                amazonInAppPurchaseFragment.noDataText.setVisibility(0);
            } else if (ordinal == 2) {
                boolean z2 = AmazonInAppPurchaseFragment.sPurchaseFlag;
                amazonInAppPurchaseFragment.hideProgress();
                amazonInAppPurchaseFragment.noDataText.setVisibility(0);
            }
        } else {
            Map<String, Product> productData = productDataResponse.getProductData();
            // Progress is hidden on every successful response, even when nothing is shown
            // afterwards.
            amazonInAppPurchaseFragment.hideProgress();
            // A null map passes this test and reaches the empty-state text inside, while an empty
            // non-null map goes straight to the text at the end. For example, size 0 shows the
            // text whatever the flag is, and size 3 continues to the flag check.
            if (productData == null || productData.size() > 0) {
                // Once the list has been built the flag is true, so a repeated product response
                // returns here instead of adding a second decoration and adapter.
                if (!amazonInAppPurchaseFragment.purchaseUpdatesEnabled) {
                    if (productData != null) {
                        amazonInAppPurchaseFragment.hideProgress();
                        Activity activity2 = amazonInAppPurchaseFragment.getActivity();
                        List<AmazonIAPConfig> list = amazonInAppPurchaseFragment.amazonIAPList.amazonIAPConfig;
                        AmazonDiscountConfig amazonDiscountConfig = amazonInAppPurchaseFragment.amazonDiscountConfig;
                        List list2 = amazonInAppPurchaseFragment.mProductList;
                        // The adapter gets its prices from the product map returned by the
                        // service, the optional discount entries and the fragment's own product
                        // list; selectedPosition starts at -1.
                        AmazonInAppPurchaseAdapter amazonInAppPurchaseAdapter = new AmazonInAppPurchaseAdapter();
                        amazonInAppPurchaseAdapter.selectedPosition = -1;
                        amazonInAppPurchaseAdapter.activity = activity2;
                        amazonInAppPurchaseAdapter.priceMap = productData;
                        // Without a discount config, entries is left unset on the adapter.
                        if (amazonDiscountConfig != null) {
                            amazonInAppPurchaseAdapter.entries = amazonDiscountConfig.amazonIAPOfferData;
                        }
                        amazonInAppPurchaseAdapter.purchaseItems = list2;
                        amazonInAppPurchaseAdapter.fragment = amazonInAppPurchaseFragment;
                        // Spacing is built from the product count and the fragment's REQUEST_CODE;
                        // each call adds another decoration, which is why this block must run only
                        // once.
                        amazonInAppPurchaseFragment.purchaseList.addItemDecoration(new GridItemSpacing(amazonInAppPurchaseFragment.mProductList.size(), amazonInAppPurchaseFragment.REQUEST_CODE));
                        amazonInAppPurchaseFragment.purchaseList.setLayoutManager(new CustomHorizontalScroll(amazonInAppPurchaseFragment.getActivity(), CustomHorizontalScroll.HORIZONTAL, false));
                        amazonInAppPurchaseFragment.mProductList.size();
                        amazonInAppPurchaseFragment.purchaseList.requestFocus();
                        amazonInAppPurchaseFragment.purchaseList.setAdapter(amazonInAppPurchaseAdapter);
                        // Posts a DispatchRunnable with selector 4, this listener and the adapter,
                        // to run 100 ms after the adapter is attached.
                        amazonInAppPurchaseFragment.purchaseList.postDelayed(new DispatchRunnable(4, this, amazonInAppPurchaseAdapter), 100);
                        // Marks the list as built; onUserDataResponse also checks this flag before
                        // it requests packages again.
                        amazonInAppPurchaseFragment.purchaseUpdatesEnabled = true;
                        return;
                    }
                    amazonInAppPurchaseFragment.noDataText.setVisibility(0);
                    return;
                }
                return;
            }
            amazonInAppPurchaseFragment.noDataText.setVisibility(0);
        }
    }

    @Override // com.amazon.device.iap.PurchasingListener
    public final void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        // Same ordinal branching: 0 completes the purchase, 1 reports a failure, 3 restarts at
        // SPlashActivity and finishes the host activity, and every other value is ignored.
        int ordinal = purchaseResponse.getRequestStatus().ordinal();
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = this.fragment;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 3) {
                    // getActivity() is dereferenced here, so the fragment must still be attached
                    // when this status arrives.
                    amazonInAppPurchaseFragment.startActivity(new Intent(amazonInAppPurchaseFragment.getActivity().getApplicationContext(), SPlashActivity.class));
                    amazonInAppPurchaseFragment.getActivity().finish();
                    return;
                }
                return;
            }
            // The price goes through replaceRupeeSymbol on both the failure and success paths
            // before it is tracked or sent.
            amazonInAppPurchaseFragment.replaceRupeeSymbol(amazonInAppPurchaseFragment.price);
            amazonInAppPurchaseFragment.trackPaymentStatus("failed");
            AmazonInAppPurchaseFragment.showErrorDialog(amazonInAppPurchaseFragment, "Sorry cannot process the request now. Try again later");
            return;
        }
        // The receipt id is stored in pendingSKu first, then fulfillment is reported to the
        // purchasing service at once, before the backend request below has answered.
        amazonInAppPurchaseFragment.pendingSKu = purchaseResponse.getReceipt().getReceiptId();
        PurchasingService.notifyFulfillment(purchaseResponse.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
        amazonInAppPurchaseFragment.replaceRupeeSymbol(amazonInAppPurchaseFragment.price);
        // Params carry the status text, the Amazon user id, the receipt id, the source details,
        // the purchase date as text, the price and the currency; the same object goes to
        // startInAppPurchase and to the InAppPurchase request.
        InAppPurchase.Params params = new InAppPurchase.Params(String.valueOf(purchaseResponse.getRequestStatus()), purchaseResponse.getUserData().getUserId(), purchaseResponse.getReceipt().getReceiptId(), amazonInAppPurchaseFragment.sourceDetails, String.valueOf(purchaseResponse.getReceipt().getPurchaseDate()), amazonInAppPurchaseFragment.price, amazonInAppPurchaseFragment.currency);
        AmazonInAppPurchaseFragment.startInAppPurchase(amazonInAppPurchaseFragment, params, purchaseResponse.getReceipt().getReceiptId());
        // Progress is shown before the request is queued; InAppResponseCallback receives the
        // backend result for the same fragment.
        amazonInAppPurchaseFragment.showProgress();
        APIService.getInstance().execute(new InAppPurchase(params, new InAppResponseCallback(amazonInAppPurchaseFragment)));
    }

    @Override // com.amazon.device.iap.PurchasingListener
    public final void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        // The static flag is cleared on every purchase-updates response, whatever its status.
        AmazonInAppPurchaseFragment.sPurchaseFlag = false;
        int ordinal = purchaseUpdatesResponse.getRequestStatus().ordinal();
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = this.fragment;
        if (ordinal == 0) {
            String str = amazonInAppPurchaseFragment.TAG;
            // Each receipt id is added to mPendingItems and passed to startInAppPurchase, with
            // params that use the fragment's current price and currency rather than values taken
            // from the receipt.
            for (Receipt receipt : purchaseUpdatesResponse.getReceipts()) {
                amazonInAppPurchaseFragment.mPendingItems.add(receipt.getReceiptId());
                InAppPurchase.Params params = new InAppPurchase.Params(String.valueOf(purchaseUpdatesResponse.getRequestStatus()), purchaseUpdatesResponse.getUserData().getUserId(), receipt.getReceiptId(), amazonInAppPurchaseFragment.sourceDetails, String.valueOf(receipt.getPurchaseDate()), amazonInAppPurchaseFragment.price, amazonInAppPurchaseFragment.currency);
                receipt.getReceiptId();
                AmazonInAppPurchaseFragment.startInAppPurchase(amazonInAppPurchaseFragment, params, receipt.getReceiptId());
            }
            // getPurchaseUpdates(false) asks for the next batch, which arrives through this same
            // method, so receipts keep accumulating across calls until hasMore is false.
            if (purchaseUpdatesResponse.hasMore()) {
                PurchasingService.getPurchaseUpdates(false);
            }
        } else if (ordinal == 1) {
            String str2 = amazonInAppPurchaseFragment.TAG;
        }
    }

    @Override // com.amazon.device.iap.PurchasingListener
    public final void onUserDataResponse(UserDataResponse userDataResponse) {
        UserDataResponse.RequestStatus requestStatus = userDataResponse.getRequestStatus();
        AmazonInAppPurchaseFragment amazonInAppPurchaseFragment = this.fragment;
        String str = amazonInAppPurchaseFragment.TAG;
        Objects.toString(requestStatus);
        switch (requestStatus) {
            case SUCCESSFUL:
                // The marketplace is stored as the fragment's currency, and the user id is also
                // persisted under pref_amazon_userid.
                amazonInAppPurchaseFragment.amazonUserId = userDataResponse.getUserData().getUserId();
                amazonInAppPurchaseFragment.currency = userDataResponse.getUserData().getMarketplace();
                ObtevikPrefs obtevikPrefs = ObtevikPrefs.getInstance();
                SessionHelper.putString(obtevikPrefs.mPrefs, "pref_amazon_userid", amazonInAppPurchaseFragment.amazonUserId);
                // Packages are requested only while the list has not been built yet, so a repeated
                // user-data response does not reload them.
                if (!amazonInAppPurchaseFragment.purchaseUpdatesEnabled) {
                    AmazonInAppPurchaseFragment.requestSubscriptionPackage(amazonInAppPurchaseFragment);
                }
                break;
            case FAILED:
                // A failed user lookup still requests the packages, without setting a user id or
                // currency; other statuses do nothing.
                AmazonInAppPurchaseFragment.requestSubscriptionPackage(amazonInAppPurchaseFragment);
                break;
            default:
                break;
        }
    }
}
