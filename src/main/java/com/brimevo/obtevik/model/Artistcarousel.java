/*
 * Gson model for one artist carousel entry: its key, display name and publishing house, plus
 * view-all, page count and ordering settings.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Artistcarousel {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("displayName")
    @Expose
    public String displayName;
    @SerializedName("publishingHouse")
    @Expose
    public String publishingHouse;
    /**
     * Boxed Boolean and Integer fields stay null when their key is absent, so unboxing them
     * without a check throws NullPointerException.
     */
    @SerializedName("viewAll")
    @Expose
    public Boolean viewAll;
    @SerializedName("pageCount")
    @Expose
    public Integer pageCount;
    @SerializedName("orderMode")
    @Expose
    public String orderMode;
    @SerializedName("orderBy")
    @Expose
    public String orderBy;

}
