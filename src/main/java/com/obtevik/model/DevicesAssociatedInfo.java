package com.obtevik.model;

public class DevicesAssociatedInfo extends BaseResponseData {
}
