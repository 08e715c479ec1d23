/*
 * Serializable single sign-on record of tokens, a cookie, identity fields and a login type;
 * Jackson ignores unknown properties.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SsoModelData implements Serializable {
    public int id;
    public String ssoToken;
    public int loginType;
    public String deviceId;
    public String mobileNumber;
    public String name;
    public String jToken;
    public String lbCookie;
    public String username;
    public String subscriberId;
    public String uniqueId;
    /**
     * Held as a long, so values past Integer.MAX_VALUE, such as millisecond timestamps, fit
     * without overflow.
     */
    public long updateTimeStamp;
}
