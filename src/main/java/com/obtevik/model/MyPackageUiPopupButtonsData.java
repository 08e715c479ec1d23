package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Style and action for one popup button. Colours and text size are kept as strings, and unknown
 * JSON keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPackageUiPopupButtonsData implements Serializable {
    public String buttonText;
    public String action;
    public String contentId;
    public String buttonTextSize;
    public String buttonStrokeColor;
    public String buttonTextColor;
    public String buttonBackgroundColor;

}
