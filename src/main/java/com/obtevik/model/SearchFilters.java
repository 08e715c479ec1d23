package com.obtevik.model;

/**
 * Search filter with public string fields, multi-selection included.
 */
public class SearchFilters {

    public String name;
    public String url;
    public String fetchUrlKey;
    public String isMultiSelection;

}
