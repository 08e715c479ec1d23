package com.obtevik.model;

import java.io.Serializable;

/**
 * One payment option: its icon, mode, note and entry point.
 */
public class PaymentUrls implements Serializable {
	public String icon;
	
	public String mode;
	
	public String note;
	
	public String payEntry;

}
