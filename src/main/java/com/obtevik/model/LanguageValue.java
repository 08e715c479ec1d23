package com.obtevik.model;

import java.io.Serializable;

/**
 * One subtitle track: its language and link.
 */
public class LanguageValue implements Serializable {
    public String language;
    public String link_sub;
}
