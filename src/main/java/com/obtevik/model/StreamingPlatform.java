/*
 * Gson model for a streaming platform entry: @SerializedName maps the JSON keys "name", "imageURL"
 * and "isDeeplink" onto three private fields, which plain accessors read and write.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class StreamingPlatform {

    @SerializedName("name")
    private String name;

    @SerializedName("imageURL")
    private String imageUrl;

    /**
     * Primitive boolean, so it stays false when the key is absent from the JSON.
     */
    @SerializedName("isDeeplink")
    private boolean isDeeplink;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public void setDeeplink(boolean deeplink) {
        isDeeplink = deeplink;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
