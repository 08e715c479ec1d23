/*
 * Gson model for one in-app purchase entry: a SKU with its title and description, each read from a
 * JSON key named like the field.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmazonIAPConfig {
    @SerializedName("sku")
    @Expose
    public String sku;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("description")
    @Expose
    public String description;
}
