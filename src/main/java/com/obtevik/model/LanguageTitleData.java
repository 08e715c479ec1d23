package com.obtevik.model;

import java.io.Serializable;

public class LanguageTitleData implements Serializable {
    public String language;
    public String title;
    public String description;
}
