/*
 * Response envelope: code, message, status, and a TVPropertiesResultData under properties.
 */
package com.obtevik.model;

public class TVPropertiesResponseData{
	public String code;
	public String message;
	public String status;
	public TVPropertiesResultData properties;
}
