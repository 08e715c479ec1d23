package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Popup shown in the package screen: a background image plus its buttons. Unknown JSON keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPackageUiPopupData implements Serializable {
    public String backgroundImage;
    /**
     * Starts as an empty list, so code that only adds to it never meets null unless something
     * assigns null.
     */
    public List<MyPackageUiPopupButtonsData> actionButtons = new ArrayList<>();

}
