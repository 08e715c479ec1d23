/*
 * Response envelope: code, message and status strings around a Logins properties object.
 */
package com.obtevik.model;

import java.io.Serializable;

public class SupportedLogins implements Serializable {
    public String code;
    public String message;
    public String status;
    public Logins properties;
}
