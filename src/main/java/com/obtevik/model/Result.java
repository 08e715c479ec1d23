/*
 * Mixes IP location fields with coupon values and a match status; Jackson ignores unknown
 * properties.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {
    public String ip_address;
    public String asn;
    public String country;
    public String countryCode;
    public String regionName;
    public String city;
    public String isp;
    /**
     * Starts as an empty list, so it can be iterated without a null check until it is reassigned.
     */
    public List<CouponResponseData> values = new ArrayList<>();
    public MatchStatus matchStatus;
}
