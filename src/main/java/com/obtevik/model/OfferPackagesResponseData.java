/*
 * Offer package response with packages, subscription UI and a paging start index beginning at 1.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferPackagesResponseData extends BasePackageResponseData {
    public Packages results;
    public int mStartIndex = 1;
    public SubscriptionUI ui;
}
