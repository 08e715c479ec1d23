/*
 * Holds a public list of Terms; it is the element type of the lists in GenreData and
 * LanguageResData.
 */
package com.obtevik.model;

import java.util.List;

public class LanguageData {
    public List<Terms>terms;
}
