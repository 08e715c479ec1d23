package com.obtevik.model;

import java.io.Serializable;

/**
 * One promotional ad entry. Every field is a string, including frequency and intervals.
 */
public class PromoAdData implements Serializable {
    public String id;
    public String frequency;
    public String url;
    public String intervals;
    public String languages;

    /**
     * Lists every field after a label, for use in logs.
     */
    @Override
    public String toString() {
        return "PromoAdData id: " + id + " frequency- " + frequency + " url- " + url + " intervals - " + intervals + " languages - " + languages;
    }
}
