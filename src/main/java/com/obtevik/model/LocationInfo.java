/*
 * Carries area, country, postal code and coordinates, all as strings, so latitude and longitude
 * need parsing before any arithmetic; Jackson skips unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class LocationInfo  implements Serializable {
    public String area;
    public String country;
    public String postalCode;
    public String latitude;
    public String longitude;
}
