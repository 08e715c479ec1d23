/*
 * Shows paged inline search results for a query and content type as a sectioned list, and records
 * search analytics. setQuery resets paging and calls doInlineSearch. Its callback groups each
 * page's cards through CreateSuggestionSearchList into searchData, the list the
 * TwoTextArrayAdapter is built on. When browsing is enabled, the scroll listener asks for the next
 * page once the last row is visible. Tapping a result posts a ContentDetailEvent, tapping a
 * view-all row opens ViewAllActivity, and onStop reports a no-click search event if no result was
 * tapped.
 */
package com.android.myplex.ui.sun.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.analytics.AppsFlyerTracker;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSuggestionDetails extends BaseFragment {

    private static final String TAG = "SearchSuggestionDetails";

    private ListView mSearchSuggestionList;

    private String mQuery;
    private String mContentType;
    private View mFooterView;
    private ProgressBar mFooterPbBar;
    /**
     * Page size sent with each request; a response with fewer results than this is treated as the
     * last page and stops further loads.
     */
    private final static int PARAM_PAGE_COUNT = 10;
    private static final int MOVIE_LIST_SIZE = 4;
    private static final int TV_SHOW_LIST_SIZE = 4;
    /**
     * One-based page index sent as the start index; it is incremented before each load-more
     * request and decremented again if that request fails.
     */
    private int mStartIndex = 1;
    /**
     * True while a next-page request is in flight; it blocks duplicate requests from the scroll
     * listener and tells the response handler to append rows instead of rebuilding the adapter.
     */
    private boolean mIsLoadingMorePages = false;
    /**
     * Cleared once a page comes back short, so scrolling stops requesting pages until setQuery
     * turns it back on.
     */
    private boolean mIsLoadingMoreAvailable = true;
    /**
     * Sent as the analytics Source; the value "Home" makes both event paths take the source from
     * h.Y().b() instead.
     */
    private String searchInitiatedFrom = "NULL";
    CardResponseData minResultSet;

    /**
     * Rows shown by the list: headers, result items and view-all rows, in section order; the
     * adapter is built on this same list, so rows appended here appear after notifyDataSetChanged.
     */
    ArrayList<Item> searchData = new ArrayList<>();

    /**
     * Per-page section buckets, cleared and refilled on every call to CreateSuggestionSearchList.
     */
    ArrayList<CardData> movieData = new ArrayList<>();
    ArrayList<CardData> tvShowData = new ArrayList<>();
    ArrayList<CardData> musicData = new ArrayList<>();
    ArrayList<CardData> comedyData = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private TextView no_res_txt;
    private EditText mSearchView;
    private SearchListDetailsAdapter mSearchListDetailsAdapter;
    /**
     * Set when a result row is tapped, so onStop skips the no-click search event.
     */
    private boolean isSearchResultSelected = false;
    public String searchText;

    public String getSearchInitiatedFrom() {
        return searchInitiatedFrom;
    }

    public void setSearchInitiatedFrom(String searchInitiatedFrom) {
        this.searchInitiatedFrom = searchInitiatedFrom;
    }

    public void setmQuery(String mQuery) {
        this.mQuery = mQuery;
    }

    private AbsListView.OnScrollListener mScrollListener
            = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            int lastFiveItem = Math.round(totalItemCount / 3);
            // Fires only when the last row is on screen and the list is not empty; for example 12
            // rows, first visible 8 and 4 visible gives 12, which requests page 2.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount
                    && totalItemCount != 0) {
                if (isBrowsing && !mIsLoadingMorePages) {
                    if (mIsLoadingMoreAvailable == false)
                        return;
                    // The flag is set before the request so repeated scroll callbacks during the
                    // wait do not start another one.
                    mIsLoadingMorePages = true;
                    mStartIndex++;
                    doInlineSearch(mQuery, mContentType);
                }
            }
        }
    };

    private void launchPlayStore(String url) {
        Uri uri = Uri.parse(url);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Result and view-all rows first trigger back on the activity and then post the detail
            // event or start ViewAllActivity; header rows do nothing.
            Item i = (Item) adapter.getItem(position);
            if (i instanceof ListItemDetails || i instanceof ViewAllDetails)
                ((BaseActivity)mContext).onBackPressed();

            if ((i instanceof ListItemDetails)) {
                isSearchResultSelected = true;
                final CardData cardData = ((ListItemDetails) i).getStr1();
                if (cardData != null && cardData.generalInfo != null && cardData.generalInfo.title != null)
                    Analytics.gaInlineSearch(cardData.generalInfo.title.toLowerCase(),
                            adapter.getCount());
                // Missing values are sent as "na" so every event carries the same keys.
                HashMap<String, String> properties = new HashMap<String, String>();
                properties.put("Search Text", Analytics.convertToLowerCase(searchText));
                if (cardData != null &&
                        cardData.generalInfo != null && cardData.generalInfo.title != null)
                    properties.put("Content Name", Analytics.convertToLowerCase(cardData.generalInfo.title));
                else
                    properties.put("Content Name", "na");


                properties.put("Content Genre", Analytics.convertToLowerCase(Analytics.getGenreOfCardData(cardData)));
                properties.put("Content Language", Analytics.convertToLowerCase(Analytics.getLangaugeOfCardDate(cardData)));
                properties.put("Content Clicked", "yes");
                properties.put("Content Id", cardData._id);

                if (cardData != null &&
                        cardData.generalInfo != null && cardData.generalInfo.type != null)
                    properties.put("Content Type", Analytics.convertToLowerCase(cardData.generalInfo.type));
                else
                    properties.put("Content Type", "na");

                if (cardData.globalServiceId != null)
                    properties.put("Series Name", cardData.globalServiceId);
                else
                    properties.put("Series Name", "na");
                // Any origin other than "Home" is sent lowercased, and a null origin leaves Source
                // out.
                if ("Home".equals(searchInitiatedFrom))
                    properties.put("Source", Analytics.convertToLowerCase(h.Y().b()));
                else
                if (searchInitiatedFrom != null)
                    properties.put("Source", Analytics.convertToLowerCase(searchInitiatedFrom));

                Analytics.fireSearchEvents(properties);
                // Cards without generalInfo open nothing; every other card, movie, vodchannel or
                // any other type, goes to showCardDetailsFragment.
                if (cardData == null || cardData.generalInfo == null) {
                    // nothing to do here.
                } else if ("movie".equalsIgnoreCase(cardData.generalInfo.type)
                        || "vodchannel".equalsIgnoreCase(cardData.generalInfo.type)) {
                    showCardDetailsFragment(cardData);
                } else {
                    if (cardData != null) {
                        showCardDetailsFragment(cardData);
                    }
                }
            } else if (i instanceof ViewAllDetails){

                try {

                    // The content type comes from the tapped row's tag and not from the field of
                    // the same name.
                    String mContentType = (String)view.getTag();
                    Intent goToNextActivity = new Intent(getActivity(), ViewAllActivity.class);
                    goToNextActivity.putExtra("ComingFromSearch",true);

                    if (mQuery != null)
                        goToNextActivity.putExtra("SearchQuery", mQuery);

                    if (mContentType != null)
                        goToNextActivity.putExtra("SearchContentype",mContentType);

                    ((BaseActivity) mContext).startActivity(goToNextActivity);

                } catch (Exception e) {
                    // A failure to start the activity is only logged.
                    e.printStackTrace();
                }
            } else {
                // Do nothing.
            }
        }
    };

    private void showRelatedVODListFragment(CardData mCardData) {
        Bundle b = new Bundle();
        b.putSerializable("selectedVODCardData", mCardData);
        ((BaseActivity) mContext).pushFragment(FragmentRelatedVODList.newInstance(b));
    }


    /**
     * Tags the card with the source "Search" and the current query, then posts it on the scoped
     * bus for a listener to open its details.
     */
    private void showCardDetailsFragment(CardData cardData) {
        cardData.source = "Search";
        cardData.sourceDetails = mQuery;
        ScopedBus.getInstance().post(new ContentDetailEvent(cardData, null));
    }

    private void showEpgFragment(CardData cardData) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With no context, no view is built and null is returned.
        if (mContext == null)
            return null;

        mBaseActivity = (BaseActivity) getActivity();

        View v = inflater.inflate(R.layout.searchsuggestions, container, false);
        v.setBackgroundColor(getResources().getColor(R.color.white));
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        SpannableStringBuilder SS = new SpannableStringBuilder(getString(R.string.search_result_txt));
        Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        // Applies the bundled font to the whole title text.
        SS.setSpan(new CustomTypefaceSpan("", type), 0, SS.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(SS);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.red_highlight_color));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(SS);

        mSearchView = (EditText) v.findViewById(R.id.searchTextBox);
        mSearchView.setVisibility(View.GONE);
        mSearchSuggestionList = (ListView) v.findViewById(R.id.suggestionlist);
        no_res_txt = (TextView) v.findViewById(R.id.no_search_res_txt);
        mSearchListDetailsAdapter = new SearchListDetailsAdapter(mContext, android.R.layout.simple_list_item_1, android.R.id.text1, new ArrayList<CardData>());
        // Scrolling drives paging and clicks drive navigation; the list's real adapter is set
        // later, in the search response callback.
        mSearchSuggestionList.setOnScrollListener(mScrollListener);
        mSearchSuggestionList.setOnItemClickListener(mItemClickListener);
        HorizontalScrollView mhorizantalscrollhomepage = (HorizontalScrollView) v.findViewById(R.id.scrollView1);
        mhorizantalscrollhomepage.setVisibility(View.GONE);
        return v;
    }


    /**
     * Starts a fresh search at page 1 with paging re-enabled; the AppsFlyer query event is sent
     * only on the first call for this fragment instance.
     */
    public void setQuery(String query, String mmContentType) {
        mQuery = query;
        this.mContentType = mmContentType;
        mStartIndex = 1;
        mIsLoadingMoreAvailable = true;
        doInlineSearch(query, mContentType);
        if (!isAnalyticsEventFiled) {
            isAnalyticsEventFiled = true;
            AppsFlyerTracker.eventSearchQuery(query);
        }
    }
    /**
     * Replaces any showing dialog with a new cancelable, indeterminate one tinted with the
     * highlight color; it does nothing while the fragment is detached or the activity is gone, and
     * exceptions are only logged.
     */
    public void showProgressBar() {
        try {
            if(isAdded() && mContext != null && Util.checkActivityPresent(mContext)) {
                if(mProgressDialog != null ) {
                    if(mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
                mProgressDialog = ProgressDialog.show(mContext,
                        "", "Loading...", true, true, null);
                mProgressDialog.setContentView(R.layout.layout_progress_dialog);
                ProgressBar pro_bar = (ProgressBar) mProgressDialog
                        .findViewById(R.id.imageView1);
                pro_bar.getIndeterminateDrawable().setColorFilter(
                        mContext.getResources().getColor(
                                R.color.red_highlight_color),
                        PorterDuff.Mode.MULTIPLY);
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Dismisses only when attached, with the activity present and a dialog showing; exceptions are
     * only logged.
     */
    public void dismissProgressBar() {
        try{
            if (isAdded() && mContext != null && Util.checkActivityPresent(mContext) && mProgressDialog != null)
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void doInlineSearch(String query, String mContentType) {
        showProgressBar();
        InlineSearch.Params params;
        // A type containing "publishingHouse" is searched as "vod" with the extra id "46", and
        // CreateSuggestionSearchList places vod cards whose publishingHouseId is 46 in the last
        // section.
        if (mContentType.contains("publishingHouse")) {
            mContentType = "vod";
            // Comedy publishing house id is hard coded.
            params = new InlineSearch.Params(query, mContentType,
                    "dynamic", PARAM_PAGE_COUNT, mStartIndex, "46");

        } else {
            params = new InlineSearch.Params(query, mContentType,
                    "dynamic", PARAM_PAGE_COUNT, mStartIndex);
        }

        InlineSearch sre = new InlineSearch(params, new APICallback<CardResponseData>() {
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                // handle the response.
                dismissProgressBar();
                if (response != null && response.body() != null) {
                    minResultSet = response.body();
                    // An empty first page shows the no-result text. An empty later page falls
                    // through: its size 0 is below 10, so paging stops and nothing is appended.
                    if (minResultSet.results.size() == 0 && !mIsLoadingMorePages) {
                        no_res_txt.setVisibility(View.VISIBLE);
                        mSearchSuggestionList.setVisibility(View.GONE);
                        return;
                    } else {
                        if (mSearchSuggestionList != null) {
                            mSearchSuggestionList.setVisibility(View.VISIBLE);
                            no_res_txt.setVisibility(View.GONE);
                        }
                    }
                    // For example, 7 results against a page size of 10 marks this as the last
                    // page.
                    if (minResultSet.results.size() < PARAM_PAGE_COUNT) {
                        mIsLoadingMoreAvailable = false;
                    }

                    // Check if we are loading more pages.. otherwise create new adapter.
                    if (mIsLoadingMorePages) {
                        // Appending reuses the current adapter, because CreateSuggestionSearchList
                        // adds to searchData, which that adapter shares.
                        mIsLoadingMorePages = false;
                        if (adapter != null) {
                            CreateSuggestionSearchList(minResultSet.results);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A new search clears all earlier rows and attaches a fresh adapter over
                        // searchData.
                        searchData.clear();
                        CreateSuggestionSearchList(minResultSet.results);
                        adapter = new TwoTextArrayAdapter(mContext, searchData);
                        mSearchSuggestionList.setAdapter(null);
                        mSearchSuggestionList.setAdapter(adapter);
                    }
                } else {
                    // A missing response or body is shown the same way as no results.
                    no_res_txt.setVisibility(View.VISIBLE);
                    mSearchSuggestionList.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(Throwable t, int errorCode) {

                dismissProgressBar();
                // The page index is rolled back so the next scroll to the end requests the same
                // page again.
                if (mIsLoadingMorePages)
                    mStartIndex--;
                mIsLoadingMorePages = false;
                if (t != null) {
                    LogUtils.debug(TAG, "" + t.getMessage());
                }
            }
        });
        // The request runs asynchronously, and the view updates happen in the callbacks above.
        APIService.getInstance().execute(sre);
    }

    private void AddViewAllinSearchList(String ContentType) {
        ViewAllDetails ViewAllitem = new ViewAllDetails(ContentType);
        searchData.add(ViewAllitem);
    }

    /**
     * Sorts one page of cards into four sections by generalInfo.type, keeping at most 4 per
     * section and dropping cards with no type or an unmatched type. Each non-empty section is then
     * appended as a header (only while attached), its items, and a view-all row when the section
     * holds 4 cards. For example, a page with 6 movies and 2 vodchannel cards adds a movies
     * header, 4 movie rows, a "movie" view-all row, a TV header and 2 rows.
     */
    private void CreateSuggestionSearchList(List<CardData> list) {

        movieData.clear();
        tvShowData.clear();
        musicData.clear();
        comedyData.clear();

        for (CardData card : list) {
            if (card.generalInfo != null && card.generalInfo.type != null) {
                // These type checks are case-sensitive, except the vod check.
                if (card.generalInfo.type.equals("movie")) {
                    if (movieData.size() < 4)
                        movieData.add(card);
                } else if (card.generalInfo.type.equals("vodchannel")) {
                    if (tvShowData.size() < 4)
                        tvShowData.add(card);
                } else if (card.generalInfo.type.equals("musicvideo")
                        || card.generalInfo.type.equals("videoalbum")) {
                    if (musicData.size() < 4)
                        musicData.add(card);
                } else if (card.generalInfo.type.equalsIgnoreCase("vod")
                        && card.publishingHouse != null && card.publishingHouse.publishingHouseId == 46) {
                    if (comedyData.size() < 4)
                        comedyData.add(card);
                }
            }
        }
        // Headers need string resources, which are only available while the fragment is attached.
        if (movieData.size() > 0) {
            if (isAdded()) {
                HeaderDetails mheaderitem = new HeaderDetails(getString(R.string.movies));
                searchData.add(mheaderitem);
            }

            for (CardData card : movieData) {
                ListItemDetails item = new ListItemDetails(mContext, card);
                searchData.add(item);
            }
        }
        // A section that reached its 4-card limit gets a view-all row carrying that section's
        // content type.
        if (movieData.size() >= 4)
            AddViewAllinSearchList("movie");

        if (tvShowData.size() > 0) {
            if (isAdded()) {
                HeaderDetails Tvitem = new HeaderDetails(getString(R.string.tv_shows));
                searchData.add(Tvitem);
            }
            for (CardData card : tvShowData) {
                ListItemDetails item = new ListItemDetails(mContext, card);
                searchData.add(item);
            }
        }
        if (tvShowData.size() >= 4)
            AddViewAllinSearchList("vodchannel");

        if (musicData.size() > 0) {
            if (isAdded()) {
                HeaderDetails music = new HeaderDetails(getString(R.string.music));
                searchData.add(music);
            }

            for (CardData card : musicData) {
                ListItemDetails item = new ListItemDetails(mContext, card);
                searchData.add(item);
            }
        }
        if (musicData.size() >= 4)
            AddViewAllinSearchList("videoalbum");

        if (comedyData.size() > 0) {
            if (isAdded()) {
                HeaderDetails comedyitem = new HeaderDetails(getString(R.string.music));
                searchData.add(comedyitem);
            }

            for (CardData card : comedyData) {
                ListItemDetails item = new ListItemDetails(mContext, card);
                searchData.add(item);
            }
        }
        if (comedyData.size() >= 4)
            AddViewAllinSearchList("vod");
    }

    @Override
    public boolean onBackClicked() {

        return super.onBackClicked();
    }


    private TwoTextArrayAdapter adapter;
    private boolean isBrowsing = false;

    /**
     * Turns on load-more on scroll; it is off by default, so only the first page loads.
     */
    public void setBrowseMore(boolean b) {
        isBrowsing = b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Reports a search that ended without a result tap, with all content fields set to "na".
        if (!isSearchResultSelected) {
            HashMap<String, String> properties = new HashMap<String, String>();
            if (searchText != null && !searchText.isEmpty())
                properties.put("Search Text", Analytics.convertToLowerCase(searchText));
            else
                properties.put("Search Text", "na");
            properties.put("Content Name", "na");
            properties.put("Content Genre", "na");
            properties.put("Content Language", "na");
            properties.put("Content Clicked", "no");
            properties.put("Content Id", "na");
            properties.put("Content Type", "na");
            properties.put("Series Name", "na");

            if ("Home".equals(searchInitiatedFrom))
                properties.put("Source", Analytics.convertToLowerCase(h.Y().b()));

            else if (searchInitiatedFrom != null)
                properties.put("Source", Analytics.convertToLowerCase(searchInitiatedFrom));
            Analytics.fireSearchEvents(properties);
        }
        super.onStop();
    }

    /**
     * Limits the AppsFlyer query event in setQuery to one per fragment instance.
     */
    private boolean isAnalyticsEventFiled = false;

}
