/*
 * Holds the languages list of LanguageData, the same element type GenreData uses for its genres.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class LanguageResData implements Serializable {
    public List<LanguageData> languages;
}
