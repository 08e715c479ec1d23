/*
 * Holds eight text settings for how a show is displayed, each a String with a plain getter and
 * setter and no checks. Order, start, end and frequency therefore stay as text, and any parsing
 * falls to callers. It implements Serializable with a fixed serialVersionUID, and Java
 * serialization matches fields by name, so renaming a field leaves it at null when older data is
 * read.
 */
package com.obtevik.model;

import java.io.Serializable;

public class DisplayTabs implements Serializable {

    /**
     * Fixed so that adding or removing fields keeps the class's serialization identity; changing
     * this number makes previously serialized objects fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 828135569167993410L;
    private String showAirStatus;
    private String showDisplayEnd;
    private String showDisplayOrder;
    private String showDisplayStart;
    private String showDisplaySuffix;
    private String showDisplayText;
    private String showDisplayType;
    /**
     * The lower-case f carries into the getter and setter, getShowDisplayfrequency and
     * setShowDisplayfrequency, so bean-style tools see the property as showDisplayfrequency.
     */
    private String showDisplayfrequency;

    public String getShowAirStatus() {
        return showAirStatus;
    }

    public String getShowDisplayEnd() {
        return showDisplayEnd;
    }

    public String getShowDisplayOrder() {
        return showDisplayOrder;
    }

    public String getShowDisplayStart() {
        return showDisplayStart;
    }

    public String getShowDisplaySuffix() {
        return showDisplaySuffix;
    }

    public String getShowDisplayText() {
        return showDisplayText;
    }

    public String getShowDisplayType() {
        return showDisplayType;
    }

    public String getShowDisplayfrequency() {
        return showDisplayfrequency;
    }

    public void setShowAirStatus(String showAirStatus) {
        this.showAirStatus = showAirStatus;
    }

    public void setShowDisplayEnd(String showDisplayEnd) {
        this.showDisplayEnd = showDisplayEnd;
    }

    public void setShowDisplayOrder(String showDisplayOrder) {
        this.showDisplayOrder = showDisplayOrder;
    }

    public void setShowDisplayStart(String showDisplayStart) {
        this.showDisplayStart = showDisplayStart;
    }

    public void setShowDisplaySuffix(String showDisplaySuffix) {
        this.showDisplaySuffix = showDisplaySuffix;
    }

    public void setShowDisplayText(String showDisplayText) {
        this.showDisplayText = showDisplayText;
    }

    public void setShowDisplayType(String showDisplayType) {
        this.showDisplayType = showDisplayType;
    }

    public void setShowDisplayfrequency(String showDisplayfrequency) {
        this.showDisplayfrequency = showDisplayfrequency;
    }
}
