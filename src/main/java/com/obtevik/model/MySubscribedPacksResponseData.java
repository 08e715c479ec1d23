/*
 * Binds a subscribed-packs response, keeping the ad switches as raw Gson JSON objects and the
 * packs as a list of inner Result entries; Jackson ignores unknown properties. Each Result holds
 * one pack's ids, price, dates and status, and its getLastPaymentChannel turns lastPayChannel,
 * sub_partner and name into a channel label. Result is a non-static inner class, so creating one
 * needs an enclosing response instance.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.JsonObject;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MySubscribedPacksResponseData extends BaseResponseData {
    public JsonObject showAds;
    public JsonObject showSponsorAds;
    public JsonObject showSponsorImgAds;
    public String third_party_msg;
    public String offerUIDesign;
    /**
     * Starts null, so code reading a response that never received results must check for null
     * before iterating.
     */
    public List<Result> results = null;

    public class Result {
        private String packageId;
        private String displayName;
        private String validityEndDate;
        private String currencyCode;
        private String priceCharged;
        private String validityDuration;
        private String promotionStartDays;
        private String startDate;
        /**
         * Read and written through getSubscriptionType and setSubscriptionType rather than
         * accessors named after the field.
         */
        private boolean subscription;
        private String status;
        private String name;
        private String paytmRenewalMessage;
        private String lastPayChannel;
        private boolean renewalConsent;

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Read only by getLastPaymentChannel; no method in this class assigns it.
         */
        private String sub_partner;

        // Falls back to the sub-partner code when no channel is set, or to the pack name when it is blank.
        public String getLastPaymentChannel() {
            // A null channel consults sub_partner: "99" yields paytm and "98" yields roku.
            if (lastPayChannel == null) {
                // Trimming makes a whitespace-only sub_partner count as absent, which falls
                // through to "na".
                if (sub_partner != null && !sub_partner.trim().isEmpty()) {
                    if (sub_partner.equalsIgnoreCase("99")) {
                        return "paytm";
                    } else {
                        if (sub_partner.equalsIgnoreCase("98")) {
                            return "roku";
                        }
                    }
                }
                // Reached for a null channel whose sub_partner is null, blank or unrecognized; for
                // example, "97" gives "na".
                return "na";
            } else if (lastPayChannel != null && lastPayChannel.trim().isEmpty()) {
                if (name != null) {
                    return name;
                } else {
                    return "na";
                }
            } else {
                // Any non-blank channel comes back untrimmed; for example, " card" keeps its
                // leading space.
                return lastPayChannel;
            }
        }

        public String getPackageId() {
            return packageId;
        }

        public String getPaytmRenewalMessage() {
            return paytmRenewalMessage;
        }

        public String getPriceCharged() {
            return priceCharged;
        }

        public String getPromotionStartDays() {
            return promotionStartDays;
        }

        public boolean getRenewalConsent() {
            return renewalConsent;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStatus() {
            return status;
        }

        public boolean getSubscriptionType() {
            return subscription;
        }

        public String getValidityDuration() {
            return validityDuration;
        }

        public String getValidityEndDate() {
            return validityEndDate;
        }

        /**
         * Reads the same startDate field as getStartDate, so both always agree.
         */
        public String getValidityStartDate() {
            return startDate;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setPaytmRenewalMessage(String messageRenewalMessage) {
            this.paytmRenewalMessage = messageRenewalMessage;
        }

        public void setPriceCharged(String priceCharged) {
            this.priceCharged = priceCharged;
        }

        public void setPromotionStartDays(String promotionStartDays) {
            this.promotionStartDays = promotionStartDays;
        }

        public void setRenewalConsent(Boolean renewalConsent) {

        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(String s) {
        }

        public void setSubscriptionType(boolean subscriptionType) {
            this.subscription = subscriptionType;
        }

        public void setValidityDuration(String validityDuration) {
            this.validityDuration = validityDuration;
        }

        public void setValidityEndDate(String validityEndDate) {
            this.validityEndDate = validityEndDate;
        }

        /**
         * Shares startDate with setStartDate, so whichever setter runs last decides the value.
         */
        public void setValidityStartDate(String validityStartDate) {
            this.startDate = validityStartDate;
        }
    }
}
