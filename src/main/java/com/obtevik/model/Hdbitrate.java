package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown keys are ignored, and any tier missing from the JSON stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Hdbitrate implements Serializable {

    public Auto auto;
    public HD hd;
    public Low low;
    public Medium medium;

}
