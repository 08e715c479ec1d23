/*
 * Holds a content record's id, title, creation time and modification time as strings. The Gson
 * SerializedName annotations map the JSON keys created_on, id, modified_at and title onto the
 * m-prefixed fields, so those keys, not the field names, must match the JSON. Each getter returns
 * its field unchanged, which is null when the key was absent.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class Content {

    @SerializedName("created_on")
    private String mCreatedOn;

    @SerializedName("id")
    private String mId;

    @SerializedName("modified_at")
    private String mModifiedAt;

    @SerializedName("title")
    private String mTitle;

    public String getCreatedOn() {
        return mCreatedOn;
    }

    public String getId() {
        return mId;
    }

    public String getModifiedAt() {
        return mModifiedAt;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCreatedOn(String mCreatedOn) {
        this.mCreatedOn = mCreatedOn;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setModifiedAt(String mModifiedAt) {
        this.mModifiedAt = mModifiedAt;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
