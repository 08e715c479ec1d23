/*
 * Jackson model with three String fields; unknown JSON keys are skipped during deserialization.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Terms implements Serializable {
    public String term;
    public String humanReadable;
    public String translatedText;
}
