/*
 * Groups per-category search state, with one SearchData for each content type, each created
 * eagerly so that every category starts non-null.
 */
package com.obtevik.model;

import java.util.List;

public class SearchResults {
    public SearchData personSearchData = new SearchData();
    public SearchData moviesSearchData = new SearchData();
    public SearchData tvShowsSearchData = new SearchData();
    public SearchData livetvSearchData = new SearchData();
    public SearchData musicVideosSearchData = new SearchData();
    public SearchData comedySearchData = new SearchData();
    public SearchData trailerSearchData = new SearchData();
    public SearchData trendingSearchData = new SearchData();
    public SearchData shortsSearchData = new SearchData();
    public SearchData seriesData = new SearchData();

    /**
     * Paging state for one category: startIndex begins at 1, displayName at an empty string, and
     * results stays null until a page is set.
     */
    public static class SearchData {
        public boolean isLoadMoreRequest;
        public int startIndex = 1;
        /**
         * Starts false, so a category offers no further pages until a response sets it.
         */
        public boolean isLoadMoreAvailable = false;
        public String displayName = "";
        public List<CardData> results;
        public int position = 0;
        public String type;
    }
}
