/*
 * Groups the low, auto, medium and hd bitrate objects as public fields, and the Jackson annotation
 * makes unknown JSON keys get skipped rather than fail.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Dvbitrate implements Serializable {
    public Low low;
    public Auto auto;
    public Medium medium;
    public HD hd;
}
