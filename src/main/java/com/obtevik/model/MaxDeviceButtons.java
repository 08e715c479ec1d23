/*
 * Describes one button with strings for background colour, text colour, title and two action
 * fields, buttonAction and action; Jackson skips unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxDeviceButtons {
    public String backgroundColor;
    public String textColor;
    public String buttonAction;
    public String buttonTitle;
    public String action;
}
