/*
 * Jackson model of version fields with a completeness check.
 */
package com.obtevik.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionData implements Serializable {
    public String link;
    public String message;
    public String type;
    public int version;
    public String alertTitle;
    public String positiveButtonText;
    public String negativeButtonText;
    public String menu_default;

    public String menu_index;


    /**
     * True only when link, message and type are non-null and non-empty and version is nonzero.
     * Version 0 or message "" gives false, a negative version passes, and the other fields go
     * unchecked.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(message) || TextUtils.isEmpty(type) || version == 0) {
            return false;
        }
        return true;
    }

}
