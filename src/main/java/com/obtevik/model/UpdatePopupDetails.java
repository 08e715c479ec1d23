package com.obtevik.model;

import java.io.Serializable;

/**
 * Header, body, image and button text for an update popup.
 */
public class UpdatePopupDetails implements Serializable {
	public String update_header_text;

	public String update_text;

	public String update_image;

	public String update_button_text;

}
