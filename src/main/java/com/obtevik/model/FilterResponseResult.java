/*
 * One filter result: general info and content objects plus a title and its alternative-language
 * variants.
 */
package com.obtevik.model;

import java.util.List;

public class FilterResponseResult {
    /**
     * Public fields with no accessors, while the title fields go through getters and setters.
     */
    public CardDataGeneralInfo generalInfo;
    public CardDataContent content;
    /**
     * Null until setAltTitle is called.
     */
    private List<LanguageTitleData> altTitle = null;
    private String title;

    public List<LanguageTitleData> getAltTitle() {
        return altTitle;
    }


    public String getTitle() {
        return title;
    }


    public void setAltTitle(List<LanguageTitleData> altTitle) {
        this.altTitle = altTitle;
    }


    public void setTitle(String title) {
        this.title = title;
    }
}
