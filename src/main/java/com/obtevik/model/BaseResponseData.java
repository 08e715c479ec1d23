package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseData {
    public int code;
    public String status;
    public String message;
    public String response;
    public String web_tv_url;
    public boolean show_privacy_popup;
    public boolean isGDPREnabled;

    public String getMessage() { return message; }
}
