/*
 * Gson-mapped list of in-app purchase offers, each pairing a price string with a SKU type. @Expose
 * marks these fields for Gson instances built to include only exposed fields.
 */
package com.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmazonDiscountConfig {

    @SerializedName("amazonIAPOfferData")
    @Expose
    public List<AmazonIAPDiscount> amazonIAPOfferData = null;

    public List<AmazonIAPDiscount> getAmazonIAPOfferData() {
        return amazonIAPOfferData;
    }

    public void setAmazonIAPOfferData(List<AmazonIAPDiscount> amazonIAPOfferData) {
        this.amazonIAPOfferData = amazonIAPOfferData;
    }

    public class AmazonIAPDiscount {
        @SerializedName("skuPrice")
        @Expose
        public String skuPrice;
        @SerializedName("skuType")
        @Expose
        public String skuType;

        /**
         * Reads and writes the same skuPrice field that is bound to "skuPrice". No separate
         * discounted value is kept.
         */
        public String getSkuDiscountedPrice() {
            return skuPrice;
        }

        public String getSkuType() {
            return skuType;
        }

        public void setSkuDiscountedPrice(String skuDiscountedPrice) {
            this.skuPrice = skuDiscountedPrice;
        }

        public void setSkuType(String skuType) {
            this.skuType = skuType;
        }
    }
}
