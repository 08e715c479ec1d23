/*
 * Jackson model with four nested objects, Low, Medium, HD and Auto; unknown keys are ignored.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UltraHdResolution implements Serializable {
    public Low low;
    public Medium medium;
    public HD hd;
    public Auto auto;
}
