/*
 * Gson model of a user's account details. Each private m-prefixed field is loaded from the JSON
 * key in its @SerializedName, whether snake_case or a plain word, and the accessors read and write
 * the fields directly with no checks.
 */
package com.obtevik.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfo {

    @SerializedName("age")
    private String mAge;

    /**
     * Any key absent from the JSON leaves its field null, this list included, so callers iterating
     * devices should expect null rather than an empty list.
     */
    @SerializedName("devices")
    private List<Device> mDevices;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("ip_address")
    private String mIpAddress;

    @SerializedName("location")
    private Location mLocation;

    @SerializedName("login_method")
    private String mLoginMethod;

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("name")
    private String mName;

    public String getAge() {
        return mAge;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<Device> getDevices() {
        return mDevices;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGender() {
        return mGender;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getLoginMethod() {
        return mLoginMethod;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getName() {
        return mName;
    }

    public void setAge(String mAge) {
        this.mAge = mAge;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up here.
     */
    public void setDevices(List<Device> mDevices) {
        this.mDevices = mDevices;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setGender(String mGender) {
        this.mGender = mGender;
    }

    public void setIpAddress(String mIpAddress) {
        this.mIpAddress = mIpAddress;
    }

    public void setLocation(Location mLocation) {
        this.mLocation = mLocation;
    }

    public void setLoginMethod(String mLoginMethod) {
        this.mLoginMethod = mLoginMethod;
    }

    public void setMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public void setName(String mName) {
        this.mName = mName;
    }
}
