// Stand-in for the Amazon Appstore billing service (not on a test device or under Robolectric): the
// Appstore SDK's requests are answered here, unpaid unless a test calls setPaid(true).
package com.amazon.device.iap.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.internal.d;
import com.amazon.device.iap.internal.e;
import com.amazon.device.iap.internal.model.*;
import com.amazon.device.iap.model.*;

import java.util.*;

public final class AppstoreStandIn extends ContentProvider implements e {
    private static boolean paid;
    private static final UserData USER = new UserDataBuilder().setUserId("standin-user").setMarketplace("IN").build();

    public static void setPaid(boolean value) { paid = value; }

    @Override
    public boolean onCreate() {
        try {
            java.lang.reflect.Field handler = Class.forName("com.amazon.device.iap.internal.b").getDeclaredField("c");
            handler.setAccessible(true);
            handler.set(null, this);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
        return true;
    }

    private static void answer(java.util.function.Consumer<PurchasingListener> reply) {
        new Handler(Looper.getMainLooper()).post(() -> reply.accept(d.e().a()));
    }

    private static Receipt receipt(String sku) {
        return new ReceiptBuilder().setReceiptId("standin-" + sku).setSku(sku).setProductType(ProductType.SUBSCRIPTION).setPurchaseDate(new Date()).build();
    }

    @Override public void a(RequestId id) {
        answer(l -> l.onUserDataResponse(new UserDataResponseBuilder().setRequestId(id).setRequestStatus(UserDataResponse.RequestStatus.SUCCESSFUL).setUserData(USER).build()));
    }

    @Override public void a(RequestId id, String sku) {
        answer(l -> l.onPurchaseResponse(new PurchaseResponseBuilder().setRequestId(id).setUserData(USER)
                .setRequestStatus(paid ? PurchaseResponse.RequestStatus.SUCCESSFUL : PurchaseResponse.RequestStatus.FAILED)
                .setReceipt(paid ? receipt(sku) : null).build()));
    }

    @Override public void a(RequestId id, Set<String> skus) {
        Map<String, Product> products = new HashMap<>();
        for (String sku : skus) {
            products.put(sku, new ProductBuilder().setSku(sku).setProductType(ProductType.SUBSCRIPTION).setTitle(sku)
                    .setDescription(sku).setPrice("INR 99.00").setSmallIconUrl("").setSubscriptionPeriod("Monthly").build());
        }
        answer(l -> l.onProductDataResponse(new ProductDataResponseBuilder().setRequestId(id).setRequestStatus(ProductDataResponse.RequestStatus.SUCCESSFUL)
                .setProductData(products).setUnavailableSkus(new HashSet<>()).build()));
    }

    @Override public void a(RequestId id, boolean reset) {
        answer(l -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponseBuilder().setRequestId(id).setUserData(USER)
                .setRequestStatus(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL).setReceipts(new ArrayList<>()).setHasMore(false).build()));
    }

    @Override public void a(RequestId id, String receiptId, FulfillmentResult result) { }

    @Override public void a(Context context, Intent intent) { }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
