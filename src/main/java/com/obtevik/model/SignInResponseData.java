package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Sign-in reply covering status, user identity, errors, device-limit UI, rating and privacy-popup
 * flag. Unknown JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SignInResponseData {
	public String status;
	
	public int code;
	
	public String message;
	
	public String email;

	public String response;

	public String mobile;
	
	public String userid;

	public String trackingId;

	public boolean isGDPREnabled;

	public Error errors;

	public String __all__;

	public String web_url;

	/**
	 * Nested UI object, which is null unless the reply includes it.
	 */
	public MaxDeviceUI ui;
	public String rating;

	public boolean display;

	public String show_privacy_popup;
	/**
	 * Prints seven fields under the label UserPacksResponseData and leaves out mobile, errors, ui
	 * and the later fields.
	 */
	@Override
	public String toString() {
		
		return "UserPacksResponseData: status- " + status + " code- " + code + " message- " + message + " userid- " + userid + " email- " + email + " response- " + response +" trackingId:" +trackingId;
	}
}
