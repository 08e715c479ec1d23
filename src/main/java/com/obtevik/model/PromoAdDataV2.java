package com.obtevik.model;

import java.io.Serializable;

/**
 * Promotional ad settings in which the enable flags, frequency and intervals are all strings.
 */
public class PromoAdDataV2 implements Serializable {
    public String enable;
    public String link;
    public String BUEnabled;
    public String language;
    public String id;
    public String frequency;
    public String intervals;

    /**
     * Prints all seven fields in declaration order.
     */
    @Override
    public String toString() {
        return "PromoAdDataV2 enable - " + enable + " link - " + link + " BUEnabled - " + BUEnabled + " language - " + language + " id :" + id + "frequency :" + frequency + "interval :" + intervals;
    }
}
