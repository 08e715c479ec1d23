package com.amazon.device.iap.internal.constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Holds string keys and action names that name entries by their value, so renaming a field is
 * harmless but editing a string changes the entry that gets written or read. Fields without a
 * modifier are visible only inside this package; the public ones are visible to callers anywhere.
 */
public final class IapKeys {
    static final String requestIdKey = "requestId";
    static final String tokenKey = "token";
    static final String packageNameKey = "packageName";
    //key for the start time
    static final String startTimeKey = "startTime";
    //key for the end time
    static final String endTimeKey = "endTime";
    //key for the subscription period
    static final String subscriptionPeriodKey = "subscripionPeriod";
    //key for the user id
    static final String userIdKey = "userId";
    //key for the marketplace of the user
    static final String marketplaceKey = "marketplace";

    //key for the term SKU
    static final String termSkuKey = "termSku";

    static final String modifySubscriptionInputKey = "modifySubscriptionInput";
    static final String modifySubscriptionOutputKey = "modifySubscriptionOutput";
    /**
     * Unlike the other calls' status keys, this one has a distinct value, so it cannot clash with
     * the shared "status" entry.
     */
    static final String modifySubscriptionStatusKey = "modifySubscriptionStatus";

    //key for the proration mode
    public static final String prorationModeKey = "prorationMode";

    //key for the purchase date
    static final String purchaseDateKey = "purchaseDate";

    //key for the cancel date
    static final String cancelDateKey = "cancelDate";

    //key for the deferred SKU
    static final String deferredSkuKey = "deferredSku";

    //key for the deferred date
    static final String deferredDateKey = "deferredDate";

    //key for the unavailable SKUs
    static final String unavailableSkusKey = "unavailableSkus";

    //key for the GetPurchaseUpdates flag
    public static final String isPurchaseUpdatesKey = "isPurchaseUpdates";

    //key for reset value for getPurchaseUpdates
    public static final String resetKey = "reset";

    //SDK Action Names

    //Action for a purchase call
    static final String purchaseAction = "com.amazon.testclient.iap.purchase";
    //action for a GETUSER call
    static final String appUserIdAction = "com.amazon.testclient.iap.appUserId";
    //action for a GETITEMDATA call
    static final String itemDataAction = "com.amazon.testclient.iap.itemData";
    //Action for GetPurchaseUpdates call
    static final String purchaseUpdatesAction = "com.amazon.testclient.iap.purchaseUpdates";
    //key for Action used for Fulfilled Purchase call
    static final String purchaseFulfilledAction = "com.amazon.testclient.iap.purchaseFulfilled";
    //key for Action used for Response received call
    static final String responseReceivedAction = "com.amazon.testclient.iap.responseReceived";
    //Action for modifying subscription.
    static final String modifySubscriptionAction = "com.amazon.testclient.iap.modifySubscription";

    //SDK Bundle keys
    //Key for Input to SDK - Purchase Call
    static final String purchaseInputKey = "purchaseInput";
    //Key for Output for SDK - Purchase Call
    static final String purchaseOutputKey = "purchaseOutput";
    //Key for Status for SDK - Purchase Call
    static final String purchaseStatusKey = "purchaseStatus";
    //Key for Input to SDK - GetUser Call
    static final String userInputKey = "userInput";
    //Key for Output from SDK - GetUser Call
    static final String userOutputKey = "userOutput";
    //Key for Status for SDK - GetUser Call
    static final String userStatusKey = "status";
    //Keys for SKUs
    static final String skuKey = "sku";
    static final String skusKey = "skus";
    //Keys for receipts
    static final String receiptKey = "receipt";
    static final String receiptIdKey = "receiptId";
    static final String receiptsKey = "receipts";
    static final String fulfillmentResultKey = "fulfillmentResult";
    //Keys for Input and Output for SDK - Getitemdata Call
    static final String itemDataInputKey = "itemDataInput";
    static final String itemDataOutputKey = "itemDataOutput";
    //Key for Status for SDK - Getitemdata Call
    static final String itemDataStatusKey = "status";
    //Keys for GetPurchaseUpdates Call
    static final String purchaseUpdatesInputKey = "purchaseUpdatesInput";
    static final String purchaseUpdatesOutputKey = "purchaseUpdatesOutput";
    /**
     * Same value as the user, item data, purchase fulfilled and response received status keys.
     * Only one of these status entries can live in a single bundle, because they share one name.
     */
    static final String purchaseUpdatesStatusKey = "status";
    //Keys for Purchase Fulfilled
    static final String purchaseFulfilledInputKey = "purchaseFulfilledInput";
    static final String purchaseFulfilledOutputKey = "purchaseFulfilledOutput";
    static final String purchaseFulfilledStatusKey = "status";
    //Keys for response received
    static final String responseReceivedInputKey = "responseReceivedInput";
    static final String responseReceivedOutputKey = "responseReceivedOutput";
    static final String responseReceivedStatusKey = "status";

    //Bundle keys
    //Key for URL
    static final String smallIconUrlKey = "smallIconUrl";
    //Key for Title
    static final String titleKey = "title";
    //Key for Description
    static final String descriptionKey = "description";
    //Key for Price
    static final String priceKey = "price";
    //Key for Sku Type
    static final String itemTypeKey = "itemType";
    //Key for response
    static final String responseTypeKey = "responseType";
    //Key for Currency
    static final String currencyKey = "currency";
    //Key for Price value
    static final String valueKey = "value";
    //Key for items
    static final String itemsKey = "items";
    static final String isMoreKey = "isMore";
    static final String unfulfilledReceiptsKey = "unfulfilledReceipts";
    static final String revokedSkusKey = "revokedSkus";
    //Key for the price JSON
    static final String priceJsonKey = "priceJson";
    //Key for the virtual currency reward amount.
    static final String coinsRewardAmountKey = "coinsRewardAmount";
    //Key for the version of IAP SDK in use by the current app.
    static final String sdkVersionKey = "sdkVersion";

    /**
     * Public, like the proration, purchase updates and reset keys, so code outside this package
     * can use it.
     */
    public static final String offsetKey = "offset";
    public static final String fetchCountryCodeKey = "fetchCountryCode";
    /**
     * Two-digit month, two-digit day and four-digit year, then a 24-hour time to the second. There
     * is no time-zone field, so the text carries no zone of its own.
     */
    static final String dateFormatPattern = "MM/dd/yyyy HH:mm:ss";
    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance must not be used for
     * parsing or formatting from several threads at once without locking. It uses the device's
     * default locale and time zone.
     */
    static final DateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
}
