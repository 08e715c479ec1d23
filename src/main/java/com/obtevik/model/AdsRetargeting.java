/*
 * Plain public-field holder for a retargeting reply: status, message, request id and a list of
 * brand strings.
 */
package com.obtevik.model;

import java.util.ArrayList;

public class AdsRetargeting {
	public int code;
	
	public String status;
	
	public String message;
	
	public String request_id;
	
	public ArrayList<String> brand_info;
}
