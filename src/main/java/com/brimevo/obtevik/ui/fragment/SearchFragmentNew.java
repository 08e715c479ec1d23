/*
 * Hosts the search screen. It inflates the search layout, hides the browse fragment, shows the
 * trending section, and links its keyboard and results child fragments back to itself. search
 * takes a query and lazily reads the stored search config. It fills one SearchData per category in
 * the results fragment's shared SearchResults and fires one inline search per category before
 * updating the heading. PlaybackUtils.dolbyEnabled is set while this fragment's view exists and
 * cleared on detach.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.display.PlaybackUtils;

import com.brimevo.obtevik.model.Carousel;
import com.brimevo.obtevik.model.SearchConfig;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.google.gson.Gson;
import com.obtevik.model.SearchResults;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

public class SearchFragmentNew extends Fragment
{
    /**
     * Category of the last accepted query, with "Refine your Search" already mapped to "All".
     */
    public String contentType;
    /**
     * Last accepted query text; set only when it is non-empty after trimming and searchFragment
     * exists.
     */
    public String query;
    /**
     * Found through the parent fragment manager, not the child one, and hidden while this screen
     * is shown.
     */
    public ContentBrowseFragment browseFragment;
    public KeyboardFragment keyboardFragment;
    public ContentSearchFragment searchFragment;
    public TextView resultsText;
    public TextView noResultsText;
    public LinearLayout contentLayout;
    public LinearLayout trendingLayout;



    /**
     * Does nothing unless the query is non-empty, searchFragment is set and the trimmed text is
     * non-empty; a query of only spaces changes no state. The category only reaches contentType,
     * and the per-category searches use the config or fallback types instead. If the results
     * fragment is not yet added, no search runs, but query, contentType and the heading still
     * change.
     */
    public final void search(CharSequence newQuery, String category) {
        if (!TextUtils.isEmpty(newQuery)) {
            String queryText = newQuery.toString();
            if (searchFragment != null) {
                if (!queryText.trim().isEmpty()) {
                    com.bumptech.glide.ViewHelpers.log("onTextChange" + newQuery + " " + category);
                    if ("Refine your Search".equalsIgnoreCase(category)) {
                        category = "All";
                    }
                    ContentSearchFragment fragment = searchFragment;
                    if (fragment.isAdded()) {
                        // Logs the previous query, since searchQuery is replaced on the next line.
                        com.bumptech.glide.ViewHelpers.log("search query: mQuery, mAllowBrowseMore, mContentType- "
                                + fragment.searchQuery + ", All");
                        fragment.searchQuery = queryText;
                        // The search categories come from the stored search config, read once.
                        try {
                            // Read only while searchConfig is null. A missing preference makes
                            // Gson return null, so the read is retried on the next search. Any
                            // parse failure is printed and leaves the config null.
                            if (fragment.searchConfig == null) {
                                fragment.searchConfig = new Gson()
                                        .fromJson(ObtevikPrefs.getInstance().preferences
                                                .getString("pref_smarttv_search_config", null),
                                        SearchConfig.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SearchConfig config = fragment.searchConfig;
                        // Every category entry is written into this one SearchResults object owned
                        // by the results fragment, so it must be non-null; fields this call does
                        // not assign keep whatever they held before.
                        SearchResults results = fragment.searchResults;
                        List<Carousel> carousels;
                        // With a config, each carousel is mapped below, and then Trailer and
                        // Trending are replaced by fresh entries carrying only a type. Their
                        // loop-set displayName is therefore dropped, and both are searched even
                        // when the config lists neither. Without a config, or with a null carousel
                        // list, ten fixed categories are filled in.
                        if (config != null && (carousels = config.carousel) != null) {
                            // Carousels are matched by exact displayName. Names outside the ten
                            // cases are skipped, and a later carousel with the same name replaces
                            // the earlier entry. A null displayName makes the String switch throw
                            // NullPointerException.
                            for (Carousel carousel : carousels) {
                                String displayName = carousel.displayName;
                                switch (displayName) {
                                    // Most cases copy the carousel key as the query type; Series,
                                    // Trailer and Trending ignore the key and use "show",
                                    // "trailer" and "trending". Example: {displayName "Series",
                                    // key "k"} gives seriesData.type "show", while {displayName
                                    // "Movies", key "k"} gives moviesSearchData.type "k".
                                    case "Movies":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.moviesSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Series":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.seriesData = data;
                                            data.type = "show";
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Shorts":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.shortsSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "TV Shows":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.tvShowsSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Trailer":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.trailerSearchData = data;
                                            data.type = "trailer";
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Artists":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.personSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Music Videos":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.musicVideosSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Trending":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.trendingSearchData = data;
                                            data.type = "trending";
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Live TV":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.livetvSearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    case "Comedy":
                                        {
                                            SearchResults.SearchData data = new SearchResults.SearchData();
                                            results.comedySearchData = data;
                                            data.type = carousel.key;
                                            data.displayName = carousel.displayName;
                                            break;
                                        }
                                    default:
                                        break;
                                }
                            }
                            (results.trailerSearchData = new SearchResults.SearchData()).type = "trailer";
                            (results.trendingSearchData = new SearchResults.SearchData()).type = "trending";
                        } else {
                            // No search config: fall back to the default categories.
                            SearchResults.SearchData data = new SearchResults.SearchData();
                            results.personSearchData = data;
                            data.type = "person";
                            data.displayName = "Artists";
                            SearchResults.SearchData moviesSearchData = new SearchResults.SearchData();
                            results.moviesSearchData = moviesSearchData;
                            moviesSearchData.type = "movie";
                            moviesSearchData.displayName = "Movies";
                            SearchResults.SearchData tvShowsSearchData = new SearchResults.SearchData();
                            results.tvShowsSearchData = tvShowsSearchData;
                            // TV Shows searches two types at once, given as one comma-separated
                            // value.
                            tvShowsSearchData.type = "vodchannel,show";
                            tvShowsSearchData.displayName = "TV Shows";
                            SearchResults.SearchData livetvSearchData = new SearchResults.SearchData();
                            results.livetvSearchData = livetvSearchData;
                            livetvSearchData.type = "live";
                            livetvSearchData.displayName = "Live TV";
                            SearchResults.SearchData musicVideosSearchData = new SearchResults.SearchData();
                            results.musicVideosSearchData = musicVideosSearchData;
                            musicVideosSearchData.type = "musicVideo";
                            musicVideosSearchData.displayName = "Music Videos";
                            SearchResults.SearchData comedySearchData = new SearchResults.SearchData();
                            results.comedySearchData = comedySearchData;
                            comedySearchData.type = "vod";
                            comedySearchData.displayName = "Comedy";
                            SearchResults.SearchData trailerSearchData = new SearchResults.SearchData();
                            results.trailerSearchData = trailerSearchData;
                            trailerSearchData.type = "trailer";
                            trailerSearchData.displayName = "Trailer";
                            SearchResults.SearchData trendingSearchData = new SearchResults.SearchData();
                            results.trendingSearchData = trendingSearchData;
                            trendingSearchData.type = "trending";
                            trendingSearchData.displayName = "Trending";
                            SearchResults.SearchData shortsSearchData = new SearchResults.SearchData();
                            results.shortsSearchData = shortsSearchData;
                            shortsSearchData.type = "shorts";
                            shortsSearchData.displayName = "Shorts";
                            SearchResults.SearchData seriesData = new SearchResults.SearchData();
                            results.seriesData = seriesData;
                            seriesData.type = "show";
                            seriesData.displayName = "Series";
                        }
                        // Ten inline searches run in this fixed order, one per category field. In
                        // the config branch, a field the config did not set is passed as whatever
                        // it held before, which may be null.
                        fragment.performInlineSearch(results.personSearchData);
                        fragment.performInlineSearch(results.moviesSearchData);
                        fragment.performInlineSearch(results.tvShowsSearchData);
                        fragment.performInlineSearch(results.livetvSearchData);
                        fragment.performInlineSearch(results.musicVideosSearchData);
                        fragment.performInlineSearch(results.comedySearchData);
                        fragment.performInlineSearch(results.trailerSearchData);
                        fragment.performInlineSearch(results.trendingSearchData);
                        fragment.performInlineSearch(results.shortsSearchData);
                        fragment.performInlineSearch(results.seriesData);
                    }
                    // Stored whether or not the results fragment was added, so these reflect the
                    // last query accepted by the checks above.
                    query = queryText;
                    contentType = category;

                    resultsText.setText("Search results for  \"" + queryText + "\"");
                    searchFragment.setMenuVisibility(true);
                }
            }
        }
    }

    /**
     * Each lookup below expects the fragment under its tag to exist once the layout is inflated; a
     * missing browse, keyboard or search fragment makes the calls that follow throw
     * NullPointerException.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mRootView = inflater.inflate(R.layout.fragment_search, container, false);

        // Only a MainActivity host has its content image hidden; other hosts skip this.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideContentImage();
        }

        // Global playback flag held true while this screen is attached; onDetach sets it back to
        // false.
        PlaybackUtils.dolbyEnabled = true;
        // Clears the static card remembered by the details activity each time this view is
        // created.
        ContentDetailsActivityNew.lastCardData = null;
        resultsText = mRootView.findViewById(R.id.show_result_textview);
        FrameLayout artist_frame = mRootView.findViewById(R.id.artist_frame);
        noResultsText = mRootView.findViewById(R.id.no_search_result_textview);
        // Starts in the trending state: no-results text and result content hidden, trending
        // section shown, heading set to the trending title; search later rewrites the heading with
        // the query.
        noResultsText.setVisibility(View.GONE);
        trendingLayout = mRootView.findViewById(R.id.content_layout_trending);
        contentLayout = mRootView.findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        trendingLayout.setVisibility(View.VISIBLE);
        resultsText.setText(R.string.trending_search);

        // The browse fragment lives in the activity-level manager, so it is looked up there, and
        // it must already have a view for the hide call.
        browseFragment = (ContentBrowseFragment) getFragmentManager()
                .findFragmentByTag(getString(R.string.tag_browse_fragment));
        browseFragment.getView().setVisibility(View.GONE);
        keyboardFragment = (KeyboardFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_keyboard_fragment));
        searchFragment = (ContentSearchFragment) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_search_fragment));
        SearchFragmentTrending searchFragmentTrending = (SearchFragmentTrending) getChildFragmentManager().findFragmentByTag(getResources().getString(R.string.tag_search_fragment_trending));
        // Back-links from the keyboard and results fragments to this one; the results fragment
        // gets the reference in two fields.
        keyboardFragment.searchFragment = this;
        searchFragment.searchFragment = this;
        searchFragment.searchFragmentNew = this;

        return mRootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Resets the flag set in onCreateView.
        PlaybackUtils.dolbyEnabled = false;
    }
}
