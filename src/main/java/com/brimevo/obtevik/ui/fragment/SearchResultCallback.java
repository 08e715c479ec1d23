/*
 * Handles the reply to one category search and turns it into the leanback rows shown by
 * ContentSearchFragment. The response is first stored into the category list of
 * fragment.searchResults that searchData.displayName selects, and its page size sets
 * searchData.isLoadMoreAvailable. A load-more response is appended to the existing row at
 * searchData.position. Otherwise every non-empty category is rebuilt into a fresh ListRow in a
 * fixed order, and the search screen switches between its results and no-results views. Every
 * outcome except a null response or body clears searchData.isLoadMoreRequest, and because
 * searchData is shared with the object that created it, these flags are state seen outside this
 * class.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SearchCardRefresh;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.HeaderItem;
import app.tv.presenters.MovieCardPresenter;
import com.brimevo.obtevik.model.MovieList;
import com.bumptech.glide.ViewHelpers;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.SearchResults;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one request: it pairs the fragment whose state it updates with the
 * SearchData of the category that was queried.
 */
public final class SearchResultCallback implements APICallback {
    public final ContentSearchFragment fragment;
    /**
     * Though the reference is final, the object is changed here: isLoadMoreRequest and
     * isLoadMoreAvailable are written, while displayName and position are read.
     */
    public final SearchResults.SearchData searchData;

    public SearchResultCallback(ContentSearchFragment fragment, SearchResults.SearchData searchData) {
        this.fragment = fragment;
        this.searchData = searchData;
    }

    // On a load-more response the new page follows the pages already stored for the category.
    private List<CardData> mergeWithStored(List<CardData> stored, List<CardData> page) {
        // Three cases return the page unchanged: a first-page request, a category with no stored
        // list yet, or a null page. In the last case null becomes the category's stored list.
        if (!this.searchData.isLoadMoreRequest || stored == null || page == null) {
            return page;
        }
        // A new list is built from the stored entries, so the stored list object itself is not
        // changed; for example, 10 stored cards plus a page of 10 give a 20-entry list that
        // replaces it in onResponse.
        List<CardData> merged = new ArrayList<>(stored);
        merged.addAll(page);
        return merged;
    }

    @Override
    public final void onFailure(Throwable error, int errorCode) {
        // A null error is accepted; only the log line is skipped.
        if(error != null) {
            ViewHelpers.log("search failure" + error.getMessage());
        }
        // Only the flag is reset: no stored list and no row on screen is touched, so after a
        // failed load-more the rows stay as they were.
        searchData.isLoadMoreRequest = false;
    }

    @Override
    public final void onResponse(APIResponse response) {
        // A null response or body leaves everything untouched, including isLoadMoreRequest.
        if (response != null && response.body() != null) {
            // The body must be a CardResponseData, or this cast throws ClassCastException.
            CardResponseData searchResponse = (CardResponseData)response.body();
            // A String switch throws NullPointerException on a null displayName. A name that
            // matches no case, including one that differs only in letter case, stores nothing, but
            // the code after the switch still runs.
            switch(this.searchData.displayName) {
                case "Live TV":
                    // Each case stores through mergeWithStored, so a category list grows page by
                    // page on load-more and is replaced outright on a first request. The "Live TV"
                    // name fills livetvSearchData, whose row header below reads "Live".
                    fragment.searchResults.livetvSearchData.results = mergeWithStored(fragment.searchResults.livetvSearchData.results, searchResponse.results);
                    break;
                case "Movies":
                    fragment.searchResults.moviesSearchData.results = mergeWithStored(fragment.searchResults.moviesSearchData.results, searchResponse.results);
                    break;
                case "Artists":
                    fragment.searchResults.personSearchData.results = mergeWithStored(fragment.searchResults.personSearchData.results, searchResponse.results);
                    break;
                case "Trending":
                    fragment.searchResults.trendingSearchData.results = mergeWithStored(fragment.searchResults.trendingSearchData.results, searchResponse.results);
                    break;
                case "Shorts":
                    fragment.searchResults.shortsSearchData.results = mergeWithStored(fragment.searchResults.shortsSearchData.results, searchResponse.results);
                    break;
                case "Music Videos":
                    fragment.searchResults.musicVideosSearchData.results = mergeWithStored(fragment.searchResults.musicVideosSearchData.results, searchResponse.results);
                    break;
                case "TV Shows":
                    fragment.searchResults.tvShowsSearchData.results = mergeWithStored(fragment.searchResults.tvShowsSearchData.results, searchResponse.results);
                    break;
                case "Trailer":
                    fragment.searchResults.trailerSearchData.results = mergeWithStored(fragment.searchResults.trailerSearchData.results, searchResponse.results);
                    break;
                case "Series":
                    fragment.searchResults.seriesData.results = mergeWithStored(fragment.searchResults.seriesData.results, searchResponse.results);
                    break;
                case "Comedy":
                    // Comedy is the last case, so it needs no break.
                    fragment.searchResults.comedySearchData.results = mergeWithStored(fragment.searchResults.comedySearchData.results, searchResponse.results);
            }
            ViewHelpers.log("Live tv" + searchResponse.results);
            // results must be non-null from here on; size() on a null list throws
            // NullPointerException.
            ViewHelpers.log("SearchResults" + searchResponse.results.size());
            // The decision uses this page alone, not the merged list: a page of 10 or more sets
            // the flag, while a page of 9 clears it, even if 30 cards are already stored.
            if (searchResponse.results.size() >= 10) {
                this.searchData.isLoadMoreAvailable = true;
            } else {
                this.searchData.isLoadMoreAvailable = false;
            }

            // A load-more response only extends one row already on screen; any other response
            // rebuilds all rows from the stored lists.
            if (this.searchData.isLoadMoreRequest) {
                ArrayObjectAdapter rowsAdapter = fragment.rowsAdapter;
                // The position comes from the SearchData of the category that asked for more, so
                // it must still point at that category's row.
                int position = this.searchData.position;
                List<CardData> cardDataList = searchResponse.results;
                // position must index an existing entry of rowsAdapter. That entry must be an ListRow
                // whose adapter is an ArrayObjectAdapter, or the casts throw ClassCastException.
                ArrayObjectAdapter existingRow = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(position)).getAdapter();
                // The index is taken before the append, so it names the last card that was in the
                // row before this page; a row of 12 cards gives 11, and an empty row gives -1.
                int index = existingRow.size()-1;
                // The runnable goes onto the main thread's queue and runs on a later turn of its
                // loop, not inline with this call.
                new Handler(Looper.getMainLooper()).post(new SearchCardRefresh(fragment, existingRow, index));
                // Only the new page is appended, at the end of the row, because the older cards
                // are already in the adapter; the merged list stored above is not re-added.
                existingRow.addAll(existingRow.size(), cardDataList);
                // Clearing the flag lets the next response for this category be treated as a first
                // request unless the caller sets it again.
                this.searchData.isLoadMoreRequest = false;
                ViewHelpers.log("RowsAdapterSize-   " + fragment.rowsAdapter.size());
            } else {
                // The value is read once from this response, and the same value decides for every
                // category below whether view-all handling runs, not just for the one that
                // answered.
                boolean isLoadMoreAvailable = this.searchData.isLoadMoreAvailable;
                int pageSize = ContentSearchFragment.PAGE_SIZE;
                // When the fragment is detached, nothing on screen changes, although the stored
                // lists were already updated and the flag is still cleared after this block.
                if (fragment.isAdded()) {
                    // setupViews runs before fragment.rowsAdapter is read, so the rows below go
                    // into whatever adapter it leaves there.
                    fragment.setupViews();
                    ArrayObjectAdapter rowsAdapter = fragment.rowsAdapter;
                    // These two variables are reassigned for each category; one gridPresenter is
                    // shared by every row built below.
                    HeaderItem gridListHeader = null;
                    ArrayObjectAdapter gridListRowAdapter = null;
                    byte viewType = 0;
                    // Presenter for a GridRowAdapter
                    app.tv.presenters.CardPresenter gridPresenter = new app.tv.presenters.CardPresenter();
                    // If searchResults is null, no row is added, and the empty-state logic below
                    // then shows no results when the adapter is empty.
                    if(fragment.searchResults != null) {
                        // Artists comes first in the fixed row order. A category gets a row only
                        // when its stored list is non-null and non-empty.
                        if (fragment.searchResults.personSearchData.results != null && !fragment.searchResults.personSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Artists");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            // View-all handling happens only when this response's page held at
                            // least 10 cards.
                            if (isLoadMoreAvailable) {
                                // Cards whose title equals "xyz", ignoring case, are taken out of
                                // the stored list itself, so the list is changed in place before
                                // the size check below.
                                for (int i = 0; i < fragment.searchResults.personSearchData.results.size(); i++) {
                                    if (fragment.searchResults.personSearchData != null) {
                                        if (fragment.searchResults.personSearchData.results != null) {
                                            if (fragment.searchResults.personSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.personSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.personSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.personSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    // The same 10-card threshold applies after the removal; for
                                    // example, 12 cards with one titled "xyz" drop to 11, and
                                    // because 11 is at least 10 a new card is appended, giving 12
                                    // again, while 9 real cards get none.
                                    if (fragment.searchResults.personSearchData.results.size() >= 10) {
                                        // The card built from "xyz", the "person" type and the
                                        // current query is added to the stored list, so it stays
                                        // there for later merges and rebuilds.
                                        CardData cardData = MovieList.searchViewAll("xyz","person",
                                                fragment.searchQuery);
                                        fragment.searchResults.personSearchData.results.add(cardData);
                                    }
                                }
                            }
                            // Inserting at 0 into the empty adapter loads the whole list in its
                            // stored order.
                            gridListRowAdapter.addAll(0, fragment.searchResults.personSearchData.results);
                            // An adapter that ended up empty is dropped, so no header-only row is
                            // shown.
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                // Every row header uses id 0. Rows are appended, so their order on
                                // screen follows the order of these blocks.
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Movies is the second row; the "Movies" case fills this list, and its
                        // view-all card uses the "movie" type.
                        if (fragment.searchResults.moviesSearchData.results != null && !fragment.searchResults.moviesSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Movies");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.moviesSearchData.results.size(); i++) {
                                    if (fragment.searchResults.moviesSearchData != null) {
                                        if (fragment.searchResults.moviesSearchData.results != null) {
                                            if (fragment.searchResults.moviesSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.moviesSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.moviesSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.moviesSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.moviesSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","movie",
                                                fragment.searchQuery);
                                        fragment.searchResults.moviesSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.moviesSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // TV Shows is the third row; its view-all card is built with
                        // "vodchannel,show", one comma-separated string passed as it is.
                        if (fragment.searchResults.tvShowsSearchData.results != null && !fragment.searchResults.tvShowsSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "TV Shows");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.tvShowsSearchData.results.size(); i++) {
                                    if (fragment.searchResults.tvShowsSearchData != null) {
                                        if (fragment.searchResults.tvShowsSearchData.results != null) {
                                            if (fragment.searchResults.tvShowsSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.tvShowsSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.tvShowsSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.tvShowsSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.tvShowsSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","vodchannel,show",
                                                fragment.searchQuery);
                                        fragment.searchResults.tvShowsSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.tvShowsSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Live is the fourth row and shows the list stored under the "Live TV"
                        // display name; its view-all card uses "live".
                        if (fragment.searchResults.livetvSearchData.results != null && !fragment.searchResults.livetvSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Live");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.livetvSearchData.results.size(); i++) {
                                    if (fragment.searchResults.livetvSearchData != null) {
                                        if (fragment.searchResults.livetvSearchData.results != null) {
                                            if (fragment.searchResults.livetvSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.livetvSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.livetvSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.livetvSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.livetvSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","live",
                                                fragment.searchQuery);
                                        fragment.searchResults.livetvSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.livetvSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Music Videos is the fifth row; its view-all card uses "musicVideo".
                        if (fragment.searchResults.musicVideosSearchData.results != null && !fragment.searchResults.musicVideosSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Music Videos");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.musicVideosSearchData.results.size(); i++) {
                                    if (fragment.searchResults.musicVideosSearchData != null) {
                                        if (fragment.searchResults.musicVideosSearchData.results != null) {
                                            if (fragment.searchResults.musicVideosSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.musicVideosSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.musicVideosSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.musicVideosSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.musicVideosSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","musicVideo",
                                                fragment.searchQuery);
                                        fragment.searchResults.musicVideosSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.musicVideosSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Comedy is the sixth row; its view-all card uses "vod".
                        if (fragment.searchResults.comedySearchData.results != null && !fragment.searchResults.comedySearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Comedy");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.comedySearchData.results.size(); i++) {
                                    if (fragment.searchResults.comedySearchData != null) {
                                        if (fragment.searchResults.comedySearchData.results != null) {
                                            if (fragment.searchResults.comedySearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.comedySearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.comedySearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.comedySearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.comedySearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","vod",
                                                fragment.searchQuery);
                                        fragment.searchResults.comedySearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.comedySearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Trailer is the seventh row; its view-all card uses "trailer".
                        if (fragment.searchResults.trailerSearchData.results != null && !fragment.searchResults.trailerSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Trailer");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.trailerSearchData.results.size(); i++) {
                                    if (fragment.searchResults.trailerSearchData != null) {
                                        if (fragment.searchResults.trailerSearchData.results != null) {
                                            if (fragment.searchResults.trailerSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.trailerSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.trailerSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.trailerSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.trailerSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","trailer",
                                                fragment.searchQuery);
                                        fragment.searchResults.trailerSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.trailerSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Trending is the eighth row, filled by the "Trending" case; its view-all
                        // card uses "trending".
                        if (fragment.searchResults.trendingSearchData.results != null && !fragment.searchResults.trendingSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Trending");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.trendingSearchData.results.size(); i++) {
                                    if (fragment.searchResults.trendingSearchData != null) {
                                        if (fragment.searchResults.trendingSearchData.results != null) {
                                            if (fragment.searchResults.trendingSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.trendingSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.trendingSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.trendingSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.trendingSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","trending",
                                                fragment.searchQuery);
                                        fragment.searchResults.trendingSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.trendingSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Shorts is the ninth row; its view-all card uses "shorts".
                        if (fragment.searchResults.shortsSearchData.results != null && !fragment.searchResults.shortsSearchData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Shorts");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.shortsSearchData.results.size(); i++) {
                                    if (fragment.searchResults.shortsSearchData != null) {
                                        if (fragment.searchResults.shortsSearchData.results != null) {
                                            if (fragment.searchResults.shortsSearchData.results.get(i) != null) {
                                                if (!(fragment.searchResults.shortsSearchData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.shortsSearchData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.shortsSearchData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.shortsSearchData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","shorts",
                                                fragment.searchQuery);
                                        fragment.searchResults.shortsSearchData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.shortsSearchData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                        // Series is the last row; its list is seriesData, and its view-all card
                        // uses "show", the same type that appears inside the TV Shows string.
                        if (fragment.searchResults.seriesData.results != null && !fragment.searchResults.seriesData.results.isEmpty()) {
                            gridListHeader = new HeaderItem(0, "Series");
                            gridListRowAdapter = new ArrayObjectAdapter(gridPresenter);
                            if (isLoadMoreAvailable) {
                                for (int i = 0; i < fragment.searchResults.seriesData.results.size(); i++) {
                                    if (fragment.searchResults.seriesData != null) {
                                        if (fragment.searchResults.seriesData.results != null) {
                                            if (fragment.searchResults.seriesData.results.get(i) != null) {
                                                if (!(fragment.searchResults.seriesData.results.get(i).title == null)) {
                                                    if ((fragment.searchResults.seriesData.results.get(i).title.equalsIgnoreCase("xyz"))) {
                                                        fragment.searchResults.seriesData.results.remove(i);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (fragment.searchResults != null) {
                                    if (fragment.searchResults.seriesData.results.size() >= 10) {
                                        CardData cardData = MovieList.searchViewAll("xyz","show",
                                                fragment.searchQuery);
                                        fragment.searchResults.seriesData.results.add(cardData);
                                    }
                                }
                            }
                            gridListRowAdapter.addAll(0, fragment.searchResults.seriesData.results);
                            if (!(gridListRowAdapter.size() > 0)) {
                                gridListRowAdapter = null;
                            }

                            if (gridListRowAdapter != null) {
                                rowsAdapter.add(new ListRow(gridListHeader, gridListRowAdapter));
                            }
                        }
                    }
                    // If the row adapter contains any data, it is displayed

                    if (fragment.searchFragment != null) {
                        // A null rowsAdapter makes this false, so the results views are shown;
                        // only an adapter with zero rows selects the no-results state.
                        boolean isResultsAreEmpty = fragment.rowsAdapter != null && fragment.rowsAdapter.size() == 0;

                        if (isResultsAreEmpty) {
                            // No-results state: only the message stays visible, and the results
                            // text, content area and trending area are hidden.
                            fragment.searchFragment.noResultsText.setVisibility(View.VISIBLE);
                            fragment.searchFragment.resultsText.setVisibility(View.GONE);
                            fragment.searchFragment.contentLayout.setVisibility(View.GONE);
                            fragment.searchFragment.trendingLayout.setVisibility(View.GONE);
                        } else {
                            // Results state: the results text and content area are shown, and the
                            // trending area is hidden in both states.
                            fragment.searchFragment.resultsText.setVisibility(View.VISIBLE);
                            fragment.searchFragment.noResultsText.setVisibility(View.GONE);
                            fragment.searchFragment.contentLayout.setVisibility(View.VISIBLE);
                            fragment.searchFragment.trendingLayout.setVisibility(View.GONE);
                            // The inner search fragment and its view are each checked for null
                            // before its visibility is set.
                            if (fragment.searchFragment.searchFragment != null && fragment.searchFragment.searchFragment.getView() != null) {
                                fragment.searchFragment.searchFragment.getView().setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
                // This runs whether or not the fragment was attached, so a detached fragment still
                // finishes the request.
                this.searchData.isLoadMoreRequest = false;

                ViewHelpers.log("ContentSearchFragement" + searchResponse.results + " " + searchResponse.results.size());
            }
        }
    }
}
