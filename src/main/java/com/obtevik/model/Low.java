/*
 * Holds one min and max pair as strings, in the same shape as HD; Jackson skips unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Low implements Serializable {
    public String min;
    public String max;
}
