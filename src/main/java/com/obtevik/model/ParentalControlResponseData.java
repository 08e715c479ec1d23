package com.obtevik.model;

import java.util.List;

/**
 * Response carrying a list of per-country parental-control entries alongside the shared
 * BaseResponseData fields.
 */
public class ParentalControlResponseData extends BaseResponseData {

    /**
     * Null until setResults is called.
     */
    private List<ParentalControlData> results = null;

    public List<ParentalControlData> getResults() {
        return results;
    }

    public void setResults(List<ParentalControlData> results) {
        this.results = results;
    }

}
