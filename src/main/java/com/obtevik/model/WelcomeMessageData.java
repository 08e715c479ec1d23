/*
 * Response envelope: code, message and status, with a WelcomeMessage under properties.
 */
package com.obtevik.model;

import java.io.Serializable;

public class WelcomeMessageData implements Serializable {
	public String code;
    public String message;
    public String status;

    public WelcomeMessage properties;
}
