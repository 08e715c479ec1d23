/*
 * Jackson model pairing two text objects; unknown JSON keys are ignored.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvPackupdateTexts implements Serializable {
    public IapPurchaseText iapPurchaseText;
    public PremiumUpdateText premiumUpdateText;
}
