/*
 * Gson model for a carousel reference, as listed in SearchConfig: a key, a display name and a
 * publishing house.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Carousel {

    @SerializedName("key")
    @Expose
    public String key;
    @SerializedName("displayName")
    @Expose
    public String displayName;
    @SerializedName("publishingHouse")
    @Expose
    public String publishingHouse;
}
