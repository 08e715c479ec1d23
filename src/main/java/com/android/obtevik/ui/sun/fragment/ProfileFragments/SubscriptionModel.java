/*
 * Holds one subscription plan's duration, discount and prices as plain strings, with getters and
 * setters.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

public class SubscriptionModel {
    public String durationInNumber;
    public String durationUnit;
    public String durationText;

    public String percentageOff;
    public String originalSellingPrice;
    public String discountedPrice;

    /**
     * The arguments are stored in the order given: duration number, unit and text, then percentage
     * off, original price and discounted price. Nothing is parsed or checked, so null or empty
     * values are kept as they are.
     */
    public SubscriptionModel(String mDurationInNumber, String mDurationUnit, String mDurationText,String mPercentageOff,
                             String mOriginalSellingPrice,
                             String mDiscountedPrice) {

        this.durationInNumber = mDurationInNumber;
        this.durationUnit = mDurationUnit;
        this.durationText = mDurationText;
        this.percentageOff = mPercentageOff;
        this.originalSellingPrice = mOriginalSellingPrice;
        this.discountedPrice = mDiscountedPrice;
    }

    /**
     * The fields are public, so values written directly to them and values written through the
     * setters are the same state.
     */
    public String getDurationInNumber() {
        return durationInNumber;
    }

    public void setDurationInNumber(String mDurationInNumber) {
        this.durationInNumber = mDurationInNumber;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(String mDurationUnit) {
        this.durationUnit = mDurationUnit;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String mDurationText) {
        this.durationText = mDurationText;
    }

    public String getPercentageOff() {
        return percentageOff;
    }

    public void setPercentageOff(String mPercentageOff) {
        this.percentageOff = mPercentageOff;
    }

    public String getOriginalSellingPrice() {
        return originalSellingPrice;
    }

    public void setOriginalSellingPrice(String mOriginalSellingPrice) {
        this.originalSellingPrice = mOriginalSellingPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String mDiscountedPrice) {
        this.discountedPrice = mDiscountedPrice;
    }
}
