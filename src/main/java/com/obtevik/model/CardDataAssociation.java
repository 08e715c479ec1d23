/*
 * Bean describing one purchasable package: its id, name, descriptions, currency, validity, renewal
 * and coupon flags, and lists of price and promotion details. The class holds no logic beyond
 * field access. Every getter returns its field as stored, so unset values come back as null, with
 * one exception: getCurrencySymbol returns an empty string in place of null. Field and accessor
 * names keep their spelling, such as cpDescripton and multipleSelction, and any mapper that
 * derives property names from them depends on that exact text.
 */
package com.obtevik.model;

import java.util.List;

public class CardDataAssociation {
    private String action;
    private String bbDescription;
    private String couponFlag;
    private String cpDescripton;
    /**
     * Elements are typed only as Object, so callers must cast them, and the list stays null until
     * setContents is called.
     */
    private List<Object> contents = null;
    private String currencyCode;
    private String currencySymbol;
    private String displayOrder;
    private String displayParam;
    private String duration;
    private String iosProductId;
    private String languages;
    /**
     * Boolean wrappers can hold null, and unboxing a null into a boolean throws
     * NullPointerException.
     */
    private Boolean multipleSelction;
    private Boolean navToPay;
    private String packageId;
    private String packageIndicator;
    private String packageName;
    private String param;
    /**
     * Each entry gives one price for one payment channel. The list stays null until set, so check
     * it before iterating.
     */
    private List<PriceDetail> priceDetails = null;
    /**
     * Untyped like contents, and null until set.
     */
    private List<Object> promotionDetails = null;
    private String renewalFlag;
    private String validityPeriod;

    public String getAction() {
        return action;
    }

    public String getBbDescription() {
        return bbDescription;
    }

    public List<Object> getContents() {
        return contents;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public String getCpDescripton() {
        return cpDescripton;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * This is the only getter that replaces null. Text built as symbol plus price then reads
     * "99.0" instead of "null99.0".
     */
    public String getCurrencySymbol() {
        if (currencySymbol == null) {
            return "";
        }
        return currencySymbol;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getDisplayParam() {
        return displayParam;
    }

    public String getDuration() {
        return duration;
    }

    public String getIosProductId() {
        return iosProductId;
    }

    public String getLanguages() {
        return languages;
    }

    /**
     * May return null, so compare with Boolean.TRUE.equals instead of unboxing.
     */
    public Boolean getMultipleSelction() {
        return multipleSelction;
    }

    public Boolean getNavToPay() {
        return navToPay;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageIndicator() {
        return packageIndicator;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getParam() {
        return param;
    }

    public List<PriceDetail> getPriceDetails() {
        return priceDetails;
    }

    public List<Object> getPromotionDetails() {
        return promotionDetails;
    }

    public String getRenewalFlag() {
        return renewalFlag;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBbDescription(String bbDescription) {
        this.bbDescription = bbDescription;
    }

    public void setContents(List<Object> contents) {
        this.contents = contents;
    }

    public void setCouponFlag(String couponFlag) {
        this.couponFlag = couponFlag;
    }

    public void setCpDescripton(String cpDescripton) {
        this.cpDescripton = cpDescripton;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setDisplayParam(String displayParam) {
        this.displayParam = displayParam;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIosProductId(String iosProductId) {
        this.iosProductId = iosProductId;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setMultipleSelction(Boolean multipleSelction) {
        this.multipleSelction = multipleSelction;
    }

    public void setNavToPay(Boolean navToPay) {
        this.navToPay = navToPay;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageIndicator(String packageIndicator) {
        this.packageIndicator = packageIndicator;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setParam(String param) {
        this.param = param;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPriceDetails.
     */
    public void setPriceDetails(List<PriceDetail> priceDetails) {
        this.priceDetails = priceDetails;
    }

    public void setPromotionDetails(List<Object> promotionDetails) {
        this.promotionDetails = promotionDetails;
    }

    public void setRenewalFlag(String renewalFlag) {
        this.renewalFlag = renewalFlag;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }
}
