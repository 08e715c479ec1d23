/*
 * Carries a device's make, model and OS as strings that Gson reads from the JSON keys make, model
 * and os. Each getter and setter reads or writes one field, and a field stays null when its key is
 * missing.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("make")
    private String mMake;

    @SerializedName("model")
    private String mModel;

    @SerializedName("os")
    private String mOs;

    public String getMake() {
        return mMake;
    }

    public String getModel() {
        return mModel;
    }

    public String getOs() {
        return mOs;
    }

    public void setMake(String mMake) {
        this.mMake = mMake;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public void setOs(String mOs) {
        this.mOs = mOs;
    }
}
