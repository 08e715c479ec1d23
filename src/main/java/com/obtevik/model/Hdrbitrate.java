/*
 * Matches Dvbitrate field for field, grouping the low, auto, medium and hd objects, and likewise
 * lets Jackson skip unknown JSON keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Hdrbitrate implements Serializable {
    public Low low;
    public Auto auto;
    public Medium medium;
    public HD hd;
}
