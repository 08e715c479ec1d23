package com.obtevik.model;

import java.io.Serializable;

/**
 * Forgot-PIN reply holding the auth token, status code, message, request id and PIN.
 */
public class ForgotPin implements Serializable {
	public String authToken;
	
	public int code;
	
	public String message;
	
	public String pin;
	
	public String request_id;
	
	public String status;
}
