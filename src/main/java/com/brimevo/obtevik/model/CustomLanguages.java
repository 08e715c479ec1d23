/*
 * Holds one language choice: its name, whether it is selected, and a translated label, and is
 * Serializable so it can be written out with Java serialization.
 */
package com.brimevo.obtevik.model;

import java.io.Serializable;

/**
 * Class to hold the Languages and its state
 */
public class CustomLanguages implements Serializable {
    String language;
    boolean checked;
    String translatedText;

    public CustomLanguages(String language, boolean checked, String translatedText) {
        this.language = language;
        this.checked = checked;
        this.translatedText = translatedText;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "tAMIL" gives "Tamil"; an empty
     * name throws StringIndexOutOfBoundsException and a null name throws NullPointerException.
     */
    public String getCamelCastLanguage() {
        return getLanguage().substring(0, 1).toUpperCase() + getLanguage().substring(1).toLowerCase();

    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
