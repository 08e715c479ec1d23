/*
 * Holds one pair of URL strings, an original and a replacement, that Gson reads from and writes to
 * JSON keys named like the fields.
 */
package com.brimevo.obtevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AmazonEPGDomainChange {

    @SerializedName("originalURL")
    @Expose
    private String originalURL;
    @SerializedName("replaceURL")
    @Expose
    private String replaceURL;


    public String getOriginalURL() {
        return originalURL;
    }

    public String getReplaceURL() {
        return replaceURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public void setReplaceURL(String replaceURL) {
        this.replaceURL = replaceURL;
    }

}
