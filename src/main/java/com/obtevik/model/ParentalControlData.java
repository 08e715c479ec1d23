package com.obtevik.model;

import java.util.List;

/**
 * Parental-control settings for one country: the authentication type and the certified ratings
 * that apply there. Every accessor passes values through unchanged.
 */
public class ParentalControlData {

    private String authenticationType;
    private String countryCode;
    /**
     * Null until setCertifiedRatings is called, so callers must check before iterating.
     */
    private List<CertifiedRatings> certifiedRatings = null;

    public String getAuthenticationType() {
        return authenticationType;
    }

    public List<CertifiedRatings> getCertifiedRatings() {
        return certifiedRatings;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public void setCertifiedRatings(List<CertifiedRatings> certifiedRatings) {
        this.certifiedRatings = certifiedRatings;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
