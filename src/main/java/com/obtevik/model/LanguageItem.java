/*
 * Pairs a language's native text and English text with a selection flag. The two texts are fixed
 * at construction, while the flag starts false and changes only through setSelected.
 */
package com.obtevik.model;

/**
 * Language model item
 */
public class LanguageItem {

    /**
     * No setters exist for the two texts, so they keep the constructor's values for the object's
     * lifetime.
     */
    private String nativeText;
    private String englishText;
    private boolean isSelected;

    public LanguageItem(String nativeText, String englishText) {
        this.nativeText = nativeText;
        this.englishText = englishText;
        this.isSelected = false;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getNativeText() {
        return nativeText;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
