package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * @description object class is used to parse the response of PackagePriceDetailsItem object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDataPackagePriceDetailsItem implements Serializable {
	/**
	 * Fixed serialization version; keep it unchanged while the field layout stays compatible with
	 * stored instances.
	 */
	private static final long serialVersionUID = 5840267809143390511L;
	public float discountPrice;
	public String paymentChannel;
	public boolean webBased;
	public boolean doubleConfirmation;
	public float price;
	public String name;
}
