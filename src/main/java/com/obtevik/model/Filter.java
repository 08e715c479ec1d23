package com.obtevik.model;

import java.io.Serializable;

/**
 * One search filter: identifier, display name, source URL, fetch key and a multi-selection
 * setting.
 */
public class Filter implements Serializable {
    /**
     * Public with no accessor, unlike the other fields.
     */
    public String identifier;
    private String name;
    private String url;
    private String fetchUrlKey;
    /**
     * Kept as a string and never converted to boolean, so callers compare its text themselves.
     */
    private String isMultiSelection;

    public String getName() {
        return name;
    }


    public String getUrl() {
        return url;
    }


    public String getFetchUrlKey() {
        return fetchUrlKey;
    }

    /**
     * Returns the raw text, for example "true", exactly as stored.
     */
    public String getIsMultiSelection() {
        return isMultiSelection;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setFetchUrlKey(String fetchUrlKey) {
        this.fetchUrlKey = fetchUrlKey;
    }

    public void setIsMultiSelection(String isMultiSelection) {
        this.isMultiSelection = isMultiSelection;
    }

}
