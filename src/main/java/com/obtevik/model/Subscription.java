/*
 * Gson model of one subscription record. Each private m-prefixed field is filled from the JSON key
 * named in its @SerializedName, and the getters and setters only read and write those fields, with
 * no checks or conversion.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class Subscription {

    @SerializedName("currencyCode")
    private String mCurrencyCode;

    @SerializedName("displayName")
    private String mDisplayName;

    @SerializedName("packageId")
    private String mPackageId;

    /**
     * Prices, currency and durations are kept as the raw JSON Strings and nothing here parses
     * them, so a caller doing arithmetic must convert them and handle malformed text itself.
     */
    @SerializedName("packagePrice")
    private String mPackagePrice;

    @SerializedName("paytmRenewalMessage")
    private String mPaytmRenewalMessage;

    @SerializedName("priceCharged")
    private String mPriceCharged;

    /**
     * Boxed Boolean rather than boolean, so a missing or null key leaves it null instead of false,
     * and unboxing it in a condition or into a boolean then throws NullPointerException.
     */
    @SerializedName("renewalConsent")
    private Boolean mRenewalConsent;

    @SerializedName("status")
    private String mStatus;

    /**
     * This JSON key uses an underscore, unlike the camelCase keys around it; if the annotation
     * value no longer matches the key, the field silently stays null.
     */
    @SerializedName("sub_partner")
    private String mSubPartner;

    @SerializedName("validityDuration")
    private String mValidityDuration;

    /**
     * Kept as a String exactly as received, with no date format checked here.
     */
    @SerializedName("validityEndDate")
    private String mValidityEndDate;

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPackageId() {
        return mPackageId;
    }

    public String getPackagePrice() {
        return mPackagePrice;
    }

    public String getPaytmRenewalMessage() {
        return mPaytmRenewalMessage;
    }

    public String getPriceCharged() {
        return mPriceCharged;
    }

    public Boolean getRenewalConsent() {
        return mRenewalConsent;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSubPartner() {
        return mSubPartner;
    }

    public String getValidityDuration() {
        return mValidityDuration;
    }

    public String getValidityEndDate() {
        return mValidityEndDate;
    }

    public void setCurrencyCode(String mCurrencyCode) {
        this.mCurrencyCode = mCurrencyCode;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setPackageId(String mPackageId) {
        this.mPackageId = mPackageId;
    }

    public void setPackagePrice(String mPackagePrice) {
        this.mPackagePrice = mPackagePrice;
    }

    public void setPaytmRenewalMessage(String mPaytmRenewalMessage) {
        this.mPaytmRenewalMessage = mPaytmRenewalMessage;
    }

    public void setPriceCharged(String mPriceCharged) {
        this.mPriceCharged = mPriceCharged;
    }

    public void setRenewalConsent(Boolean mRenewalConsent) {
        this.mRenewalConsent = mRenewalConsent;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setSubPartner(String mSubPartner) {
        this.mSubPartner = mSubPartner;
    }

    public void setValidityDuration(String mValidityDuration) {
        this.mValidityDuration = mValidityDuration;
    }

    public void setValidityEndDate(String mValidityEndDate) {
        this.mValidityEndDate = mValidityEndDate;
    }
}
