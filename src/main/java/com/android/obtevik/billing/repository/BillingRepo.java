/*
 * Drives an in-app purchase round trip through callbacks on billingClient. startConnection
 * registers this object; the setup callback picks a SKU list by skuType, queries its details and
 * queries existing purchases; and the details callback launches the purchase flow for the first
 * returned SKU on activity. Purchase results from both the update callback and the query callback
 * go through processPurchases. It records the first state-1 purchase whose CoN() is false in
 * lastPurchase, paymentState and purchaseProcessed, and reports it to purchaseListener. activity,
 * skuType and productType are read inside the callbacks, so they need values before
 * startConnection runs.
 */
package com.android.obtevik.billing.repository;

import AUx.aux.aux.aux.b1;
import AUx.aux.aux.aux.c1;
import AUx.aux.aux.aux.d1;
import AUx.aux.aux.aux.h1;
import AUx.aux.aux.aux.i1;
import AUx.aux.aux.aux.j1;
import AUx.aux.aux.aux.k1;
import AUx.aux.aux.aux.z0;

import Aux.sf6j.n;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.core.util.AppSettingsManager;
import app.core.sdk.billing.SkuConfig;
import app.core.sdk.billing.listener.PurchaseListener;
import app.core.sdk.billing.model.ProductCategory;
import app.core.util.Logger;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class BillingRepo implements n, i1, h1, b1, k1 {
    private static final String TAG = "inapp purchase";
    public z0 billingClient;
    /**
     * Reset to false at the start of every processPurchases or processPurchase call, and set true
     * only when a state-1 purchase is taken, so it describes the latest batch only.
     */
    public boolean purchaseProcessed;
    public Purchase lastPurchase;
    /**
     * Set to 2 by processPurchases, or to the caller's value when processPurchase is called
     * directly.
     */
    public int paymentState;
    public Activity activity;
    /**
     * Matched against the ProductCategory values in the setup callback; any other value, including
     * null, falls back to SkuConfig.defaultSkus.
     */
    public String skuType;
    /**
     * Passed as the product type of the SKU details query; the value "inapp" also selects the
     * "inapp" branch in queryPurchases.
     */
    public String productType;
    public PurchaseListener purchaseListener;

    // Sku details received: launch the billing flow for the first sku
    @Override
    public void AUX(@NonNull d1 billingResult,
                    final List<SkuDetails> skuDetailsList) {
        // response code 0 = OK
        if (billingResult.Aux() != 0) {
            // A non-OK result ends here without calling purchaseListener, so the caller gets no
            // result for a failed details query.
            Logger.debug("DEBUG", "querySkuDetailsAsync debugmessage+ " + billingResult.aux());
            return;
        }
        Logger.debug(TAG, "querySkuDetailsAsync skudetailslist " + skuDetailsList.toString());
        // Only the first SKU in the list is bought, and an empty list makes get(0) throw
        // IndexOutOfBoundsException. Both extra builder values are the current SKU from
        // AppSettingsManager, turned into a string.
        c1 flowParams = c1.aux().AUx(skuDetailsList.get(0))
                .Aux(String.valueOf(AppSettingsManager.getInstance().getCurrentSku()))
                .aUx(String.valueOf(AppSettingsManager.getInstance().getCurrentSku())).aux();
        // Uses the activity stored in the field, so whichever activity was set before the query is
        // the one used here.
        billingClient.auX(activity, flowParams);
    }

    // Billing setup finished
    @Override
    public void AUx(@NonNull d1 billingResult) {
        switch (billingResult.Aux()) {
            case 0: // OK
                Logger.debug(TAG, "inapp purchase onBillingSetupFinished successfully");
                List<String> productList = new ArrayList<>();
                // For example, a skuType equal to ProductCategory.CONSUMABLE.getValue() queries
                // SkuConfig.consumableSkus, and one equal to NONCONSUMABLE queries
                // nonConsumableSkus.
                if (skuType == ProductCategory.CONSUMABLE.getValue()) {
                    productList.addAll(SkuConfig.consumableSkus);
                } else if (skuType == ProductCategory.NONCONSUMABLE.getValue()) {
                    productList.addAll(SkuConfig.nonConsumableSkus);
                } else {
                    productList.addAll(SkuConfig.defaultSkus);
                }
                // The details query and the purchase query both start straight after a successful
                // setup, and each passes this object as its listener.
                querySkuDetails(productType, productList);
                queryPurchases();
                break;
            // Setup failures are only logged: no retry is made and purchaseListener is not told.
            case 3: // BILLING_UNAVAILABLE
                Logger.debug(TAG, "inapp purchase  billingResult.BILLING_UNAVAILABLE " + billingResult.aux());
                break;
            default:
                Logger.debug(TAG, "inapp purchase  billingResult. else " + billingResult.aux());
                break;
        }
    }

    public final void querySkuDetails(String productType, List<String> skuList) {
        Logger.debug(TAG, "querySkuDetailsAsync " + skuList.toString());
        // Builds the query from the SKU list and the product type, and passes this object as the
        // callback.
        j1 params = j1.aUx().Aux(skuList).aUx(productType).aux();

        Logger.debug(TAG, "querySkuDetailsAsync for " + productType);
        Logger.debug(TAG, "querySkuDetailsAsync");


        billingClient.AUX(params, this);
    }

    // Purchases query response
    @Override
    public void aUx(@NonNull d1 billingResult,
                    @NonNull final List<Purchase> dataList) {
        Logger.debug(TAG, "onQueryPurchasesResponse results: " + dataList.size());
        // The response code is not checked here; the list goes straight to processPurchases.
        processPurchases(dataList);
    }

    // Purchases updated
    @Override
    public void asd45(@NonNull d1 billingResult,
                      List<Purchase> purchases) {
        if (billingResult == null) {
            Logger.debug(TAG, "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.Aux();
        String debugMessage = billingResult.aux();
        Logger.debug(TAG, String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));

        switch (responseCode) {
            case 0: // OK
                if (purchases == null) {
                    Logger.debug(TAG, "onPurchasesUpdated: null purchase list");
                    // processPurchases(null) still resets purchaseProcessed to false before it
                    // returns early.
                    processPurchases(null);
                } else {
                    processPurchases(purchases);
                }
                break;
            // Only a cancellation calls purchaseListener, passing false; codes 7 and 5 are only
            // logged, and any other code is ignored.
            case 1: // USER_CANCELED
                Logger.debug(TAG, "onPurchasesUpdated: User canceled the purchase");
                purchaseListener.onPurchaseResult(false);
                break;
            case 7: // ITEM_ALREADY_OWNED
                Logger.debug(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            case 5: // DEVELOPER_ERROR
                Logger.debug(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
        }
    }

    // Billing service disconnected
    @Override
    public void auX() {
        Logger.debug(TAG, "onBillingServiceDisconnected");
        // Reconnects at once on every disconnect; startConnection skips the call when
        // billingClient.AUx() is true.
        startConnection();
    }

    /**
     * Returns true when it started a connection attempt, and false when billingClient.AUx()
     * already returned true.
     */
    public final boolean startConnection() {
        if (!billingClient.AUx()) {
            Logger.debug(TAG, "BillingClient: Start connection...");
            billingClient.CoN(this);
            return true;
        }
        return false;
    }

    public void queryPurchases() {
        if (!billingClient.AUx()) {
            Logger.error(TAG, "queryPurchases: BillingClient is not ready");
        }
        Logger.debug(TAG, "queryPurchases: SUBS");
        // With productType "inapp" the "inapp" query runs; otherwise "subs" runs only if
        // isSubscriptionSupported2 returns true.
        if (productType == "inapp") {
            billingClient.aUX("inapp", this);
        } else {
            if (isSubscriptionSupported2()) {
                billingClient.aUX("subs", this);
            }
        }
        // Runs whatever productType is, so a "subs" query is issued in addition to the branch
        // above.
        billingClient.aUX("subs", this);
    }

    /**
     * Unlike processPurchases, this does not check CoN() and takes the caller's paymentState;
     * states other than 1 and 2 leave purchaseProcessed false and notify nobody.
     */
    public final void processPurchase(Purchase purchase, int paymentState) {

        Logger.debug(TAG, "processPurchase paymentState " + paymentState);
        purchaseProcessed = false;
        Logger.debug("DEBUG", "processPurchases newBatch content " + purchase);
        // purchase state 1 = purchased, 2 = pending
        if (purchase.AUx() == 1) {
            Logger.debug(TAG, "processPurchases  " + purchase.Aux());
            purchaseProcessed = true;
            lastPurchase = purchase;
            this.paymentState = paymentState;
            if (purchaseListener != null) {
                purchaseListener.onPurchaseCompleted(purchase, paymentState);
            }
        } else if (purchase.AUx() == 2) {
            Logger.debug(TAG, "Received a pending purchase of SKU: " + purchase.AUX().toString());
        }
    }

    /**
     * Returns true only for response 0. On -1 it starts a reconnect and still returns false, so
     * the caller skips the subscription query this time.
     */
    public final boolean isSubscriptionSupported2() {
        d1 billingResult =
                billingClient.aUx("subscriptions");
        int responseCode = billingResult.Aux();

        switch (responseCode) {
            case 0: // OK
                return true;
            case -1: // SERVICE_DISCONNECTED
                startConnection();
                break;
            default:
                Logger.debug(TAG, "isSubscriptionSupported() error: " + billingResult.aux());
                break;
        }
        return false;
    }

    /**
     * Example: for a batch of [pending, purchased with CoN() false, purchased with CoN() false],
     * the pending one is logged, and the second becomes lastPurchase with paymentState 2 and is
     * passed to processPurchase. The third is skipped even though it passes the test.
     */
    public final void processPurchases(List<Purchase> newBatch) {
        purchaseProcessed = false;
        Logger.debug(TAG, "processPurchases newBatch content " + newBatch);
        if (newBatch == null) {
            return;
        }
        boolean processed = false;
        for (Purchase purchase : newBatch) {
            // purchase state 1 = purchased, 2 = pending; only the first unacknowledged purchase is handled
            if (purchase.AUx() == 1 && !purchase.CoN()) {
                Logger.debug(TAG, "processPurchases " + purchase.Aux());

                if (!processed) {
                    purchaseProcessed = true;
                    processed = true;
                    lastPurchase = purchase;
                    paymentState = 2;
                    // processPurchase resets purchaseProcessed and then sets it true again because
                    // the state is 1, so the flag stays true after this call.
                    processPurchase(purchase, 2);
                }
            } else if (purchase.AUx() == 2) {
                Logger.debug(TAG, "Received a pending purchase of SKU: " + purchase.AUX().toString());
            }
        }
    }
}
