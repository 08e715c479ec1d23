package com.obtevik.model;

import java.io.Serializable;
import java.util.List;

/**
 * Search screen settings: filters, carousel sections, count and character limits, timeouts and
 * page size.
 */
public class SearchConfigResponse implements Serializable {
    /**
     * A string rather than a boolean, while each int below defaults to 0 when absent.
     */
    public String enableBackKey;
    public List<Filter> filters;
    public int recentSearchCountLimit;
    public int characterLimit;
    public int searchTimespan;
    public int serverTimeout;
    public int pageCount;
    public List<SearchFilterResponse> carousel;
}
