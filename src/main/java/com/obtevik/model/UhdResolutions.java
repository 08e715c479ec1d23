/*
 * Jackson model describing one resolution; framerate, width and height stay Strings, not numbers.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UhdResolutions implements Serializable{
    public String framerate;
    public String width;
    public String height;
    public String mimetype;
}
