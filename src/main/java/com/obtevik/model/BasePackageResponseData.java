/*
 * Jackson-bound response whose public fields are named exactly as the JSON keys. ignoreUnknown
 * lets extra keys pass without failing, and absent primitives stay 0 or false.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BasePackageResponseData {

    public String response;
    public int code;
    public String properties;
    public String status;
    public String message;
    public Error errors;
    public String mobile;
    public boolean show_privacy_popup;
    public boolean display;
    public String userid;
    public boolean isGDPREnabled;
    public String web_url;
    public String web_tv_url;
    public String tv_url;
    public String restoreSessionToken;
}
