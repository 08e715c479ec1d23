package com.obtevik.model;

public class InAppResponseData extends BaseResponseData {
    public Integer getCode() { return code; }
}
