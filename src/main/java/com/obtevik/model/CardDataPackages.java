/*
 * Holds one purchasable package from a JSON response, with Jackson skipping unknown keys. Nested
 * lists carry the package's promotions and prices, and fields are set directly apart from one
 * setter for the duration unit.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * @description object class is used to parse the response of Packages object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardDataPackages implements Serializable{
	/**
	 * Keep this value fixed so instances serialized earlier still deserialize into this class.
	 */
	private static final long serialVersionUID = -2077770756068004273L;
	public String commercialModel;
	public String iapProductId;
	public String bbDescription;
	public String cpDescripton;
	public String displayName;
	public String actionButtonText;
	public String currencySymbol;
	public String validityPeriod;
	public String durationUnit;
	public String packageId;
	public boolean unsubscription;
	public String packageName;
	public boolean couponFlag;
	public boolean operatorPriority;
	public boolean subscribed;
	public String contentId;
    public float couponDiscountedPrice;
    public boolean renewalFlag;
    public String displayParam;
    public String businessUnit;
    public String duration;
    public boolean packageIndicator;
    public String contentType;
    /**
     * Both lists have no default, so they stay null when the response has no such key; callers
     * must check before iterating.
     */
    public List<CardDataPromotionDetailsItem> promotionDetails;
    public List<CardDataPackagePriceDetailsItem> priceDetails;

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

}
