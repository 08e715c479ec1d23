package com.obtevik.model;

public class UserProfileResponseData extends BaseResponseData {
    public UserProfileData result;
}
