/*
 * Gson model grouping a title, a subtitle, subscription text, a Boolean paymentText and a list of
 * AmazonIAPConfig purchase entries.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AmazonIAPList {

    @SerializedName("paymentText")
    @Expose
    public Boolean paymentText;
    @SerializedName("subscriptionText")
    @Expose
    public String subscriptionText;
    /**
     * Stays null, not empty, when the key is missing from the JSON, so check for null before
     * iterating.
     */
    @SerializedName("amazonIAPConfig")
    @Expose
    public List<AmazonIAPConfig> amazonIAPConfig = null;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("subtitle")
    @Expose
    public String subtitle;


}
