/*
 * Gson model for search settings: the carousels to list, a universal search flag, a page count, a
 * back-key enable flag and a back-key time span; each is null when its key is absent.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchConfig {

    @SerializedName("carousel")
    @Expose
    public List<Carousel> carousel = null;
    @SerializedName("universalSearch")
    @Expose
    public Boolean universalSearch;
    @SerializedName("pageCount")
    @Expose
    public Integer pageCount;

    @SerializedName("enableBackKey")
    @Expose
    public Boolean enableBackKey;

    @SerializedName("backKeyTimeSpan")
    @Expose
    public Integer backKeyTimeSpan;

}
