/*
 * Device sign-in result with device and auth codes, a confirmation URL, an interval and an expiry.
 */
package com.obtevik.model;

import java.io.Serializable;

public class SignInTVResultData implements Serializable {
    public String device_code;
    public String auth_code;
    public String confirmation_url;
    public int interval;
    public long expires_in;
}
