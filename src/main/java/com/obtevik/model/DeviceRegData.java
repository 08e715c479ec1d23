package com.obtevik.model;

public class DeviceRegData extends BaseResponseData {
    public String clientKey;
    public String deviceId;
    public String expiresAt;
}
