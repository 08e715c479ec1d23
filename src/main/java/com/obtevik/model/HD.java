/*
 * Holds one min and max pair as strings, so callers must parse them before numeric use; Jackson
 * ignores extra JSON keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HD implements Serializable {
    public String min;
    public String max;
}
