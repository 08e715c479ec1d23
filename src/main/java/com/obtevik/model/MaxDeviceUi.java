/*
 * Describes a popup with title, description and action strings plus a list of MaxDeviceButtons,
 * which Jackson fills while skipping unknown keys.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaxDeviceUi {
    public String action;
    public String popupTitle;
    public String popupDescription;
    public ArrayList<MaxDeviceButtons> buttons;
}
