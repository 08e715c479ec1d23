/*
 * Holds a country and state as strings, which Gson reads from the JSON keys country and state into
 * the m-prefixed fields. The getters and setters pass them through unchanged.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("country")
    private String mCountry;

    @SerializedName("state")
    private String mState;

    public String getCountry() {
        return mCountry;
    }

    public String getState() {
        return mState;
    }

    public void setCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setState(String mState) {
        this.mState = mState;
    }
}
