/*
 * Holds the genres list, whose elements are LanguageData objects that each carry their own terms
 * list.
 */
package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

public class GenreData implements Serializable {
    public List<LanguageData> genres;
}
