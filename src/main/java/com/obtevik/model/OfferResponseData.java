/*
 * Offer response holding package cards, a single Packages result and response headers; Jackson
 * ignores unknown properties.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferResponseData extends BaseResponseData {
    public List<CardDataPackages> results = new ArrayList<>();
    public int mStartIndex = 1;
    public Packages result;
    /**
     * Defaults to an immutable empty map, so callers must replace it rather than put entries into
     * it.
     */
    public Map<String, String> responseHeaders = Collections.emptyMap();

}
