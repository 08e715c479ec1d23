/*
 * Runs the search screen. Each change to the search box, a tab or a spoken result goes through
 * setQuery, which resets paging and starts a content search. Under the all tab, a query with more
 * than two non-blank characters also starts a person search. Both replies fill searchData, the one
 * list behind the TwoTextArrayAdapter: stored recent searches, a suggestion header, up to two
 * person rows, then the content rows. Whichever reply arrives second places the persons right
 * after the suggestion header. Tapping a row opens an artist profile or the suggestion details
 * screen; stopping with no tap sends a search event with placeholder content fields.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.analytics.AppsFlyerTracker;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.api.request.content.InlineSearchForPerson;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardResponseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchSuggestions extends BaseFragment {

    private static final String TAG = SearchSuggestions.class.getSimpleName();
    /**
     * Request code checked in onActivityResult; only this value is handled there.
     */
    protected static final int RESULT_SPEECH = 1;
    Toolbar mToolbar;
    /**
     * Created on the first non-actor row tap and reused for later taps, so the same details
     * fragment instance is pushed again with each new name.
     */
    private SearchSuggestionDetails mSearchSuggestionDetailsFrag;
    private EditText mSearchView;
    private String mQuery;
    private String mContentType;
    private ListView mSearchSuggestionList;
    private TextView no_res_txt;
    private SearchListAdapter mSearchListAdapter;
    View rootView;
    private TextView allBtnView;
    private TextView moviesBtnView;
    private TextView tvshowBtnView;
    private TextView originalBtnView;
    private TextView musicButton;
    private TextView kidBtnView;
    /**
     * Set by any tap on a list row; onStop sends its no-click search event only while this is
     * still false.
     */
    private boolean isContentClicked = false;
    HorizontalScrollView hrztAll;
    /**
     * Start index sent with the content search, beginning at 1 and raised by one for each extra
     * page; setQuery sets it back to 1. The person search sends it too.
     */
    private int mStartIndex = 1;
    private static final int PARAM_PAGE_COUNT = 10; // Number per page.
    /**
     * True from the start of a next-page request until its reply or failure arrives. While true
     * the scroll listener starts no other request, and a reply is appended instead of rebuilding
     * the list.
     */
    private boolean mIsLoadingMorePages = false;
    /**
     * Cleared when a content reply has fewer than PARAM_PAGE_COUNT results, which ends paging
     * until setQuery sets it again.
     */
    private boolean mIsLoadingMoreAvailable = true;
    /**
     * Set only through setBrowseMore; while false, scrolling to the end fetches no further pages.
     */
    private boolean isBrowsing;
    private View mFooterView;
    private ProgressBar mFooterPbBar;
    private String filterType = "All";
    /**
     * Content type string sent with the search for the chosen tab; also the fallback row type when
     * a tapped row's getType throws.
     */
    private String filterQuery;
    private String albumGFilter;
    TwoTextArrayAdapter adapter;
    ArrayList<String> list;
    /**
     * Lower-case key of the chosen tab. The text watcher's switch maps it back to a content type,
     * so each tab listener and that switch must use the same keys. Only "all" lets person results
     * into the list.
     */
    private String filterSelected = "all";
    /**
     * Backing list of the TwoTextArrayAdapter. A fresh content reply clears and refills it; later
     * pages and late person replies add to it in place and then notify the adapter.
     */
    ArrayList<Item> searchData = new ArrayList();

    /**
     * Where the search was opened from. The default is the string "NULL", which is non-null and so
     * is still reported; a real null leaves the Source property out of the search events.
     */
    private String searchInitiated = "NULL";
    private boolean isAnalyticsEventFiled = false;

    public String getSearchInitiated() {
        return searchInitiated;
    }

    public void setSearchInitiated(String initiated) {
        searchInitiated = initiated;
    }

    private void launchPlayStore(String playStoreLink) {
        Uri uri = Uri.parse(playStoreLink);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Adds text to the comma-terminated recent-search string stored under PREF_SEARCH_STRING,
     * skipping exact duplicates. Each entry ends with a comma, so the comma count equals the entry
     * count. The limit is 5 unless h.Y().R() parses as an integer. Example with limit 5: stored
     * "a,b,c,d,e," has five commas, which is not below 5, so adding "f" gives
     * deleteFirst("a,b,c,d,e,f,") = "b,c,d,e,f,". With "a,b," stored, the result is "a,b,f,".
     */
    public void createString(String text) {
        String value;
        LogUtils.debug("String", "" + h.Y().I("PREF_SEARCH_STRING"));
        // An empty stored value starts the list with this single entry and its trailing comma.
        if (h.Y().I("PREF_SEARCH_STRING").equals("")) {
            value = text + ",";
            h.Y().a("PREF_SEARCH_STRING", value);

        } else {
            String lastEntry = h.Y().I("PREF_SEARCH_STRING");
            String[] sValues = h.Y().I("PREF_SEARCH_STRING").split(",");
            // Exact, case-sensitive match against each stored entry; a repeat returns at once and
            // leaves the stored order as it was.
            for (String s : sValues) {
                if (s.equals(text)) {
                    return;
                }
            }

            int maxSize = 5;
            // A value that fails to parse keeps the default of 5; the exception is only printed.
            try {
                maxSize = Integer.parseInt(h.Y().R());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored entry count decides between plain appending and dropping the oldest
            // entry; either way the new entry goes at the end.
            if (getNumberOfCommas(h.Y().I("PREF_SEARCH_STRING")) < maxSize) {
                value = lastEntry + text + ",";
                h.Y().a("PREF_SEARCH_STRING", value);
    
            } else {
                value =  deleteFirst(lastEntry + text + ",");
                h.Y().a("PREF_SEARCH_STRING", value);

            }
        }

    }

    /**
     * Drops the oldest entry. split discards the empty piece after the last comma, so joining and
     * adding one comma restores the comma-terminated form: "a,b,c," becomes "b,c,".
     */
    private String deleteFirst(String text) {
        final ArrayList<String> itemList = new ArrayList<String>(Arrays.asList(text.split(",")));
        itemList.remove(0);
        return TextUtils.join(",", itemList) + ",";
    }

    /**
     * Counts commas one character at a time; createString treats the result as the number of
     * stored entries.
     */
    public int getNumberOfCommas(String text) {
        int count = 0;

        for ( int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == ',') {
                ++count;
            }
        }

        System.out.println(text + " has " + count + " commas!");
        return count;
    }

    public void setTheDataInistView() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, list);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The event is sent only when no row was tapped during this visit. Every content field is
        // "na", and the text is "na" when nothing was typed.
        if (!isContentClicked) {
            HashMap<String, String> eventProperties = new HashMap<>();

            if (mQuery != null && !mQuery.isEmpty()) {
                eventProperties.put("Search Text",
                        Analytics.convertToLowerCase(mQuery));
            } else {
                eventProperties.put("Search Text",
                        "na");
            }

            eventProperties.put("Content Name",
                    "na");
            eventProperties.put("Content Genre",
                    "na");
            eventProperties.put("Content Language",
                    "na");
            eventProperties.put("Content Clicked", "no");
            eventProperties.put("Content Id", "na");
            eventProperties
                    .put("Content Type", "na");

            // This is series name
            eventProperties
                    .put("Series Name", "na");

            // Now based on the various sources add the source tab

            if ("Home".equals(searchInitiated)) {
                // Searches opened from Home report h.Y().b() as the source; any other non-null
                // origin, the default "NULL" included, is passed on as the source.
                eventProperties.put("Source",
                        Analytics.convertToLowerCase(h.Y().b()));
            } else if(searchInitiated != null) {
                eventProperties.put("Source",
                        Analytics.convertToLowerCase(searchInitiated));
            }
            // The row click listener fills the same keys with real values for actor taps, so the
            // two events share one shape.
            Analytics.fireSearchEvents(eventProperties);
        }

    }

    /**
     * Caches the card in CacheManager before opening details. The bundle carries the card id, auto
     * play off and the publishing house flag for BaseActivity.showDetailsFragment.
     */
    private void showCardDetailsFragment(CardData cardData) {

        CacheManager.setSelectedCardData(cardData);

        Bundle bundle = new Bundle();
        bundle.putString("card_data_type", "program");
        bundle.putString("selected_card_id", cardData._id);
        bundle.putBoolean("auto_play", false);

        // Check for sony live content
        bundle.putBoolean("is_sony_live_content", isSonyLiveContent(cardData));
        mBaseActivity.showDetailsFragment(bundle);
    }

    /**
     * True only when the publishing house name equals the fixed name exactly, case included; a
     * null card or publishing house gives false.
     */
    private boolean isSonyLiveContent(CardData cardData) {
        if(cardData != null && cardData.publishingHouse != null) {
            if("SONYLIV".equals(cardData.publishingHouse.publishingHouseName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Opens the related list fragment with the whole card put in the bundle as a Serializable
     * under selectedVODCardData.
     */
    private void showRelatedVODListFragment(CardData cardData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", cardData);
        ((BaseActivity) mContext).pushFragment(FragmentRelatedVODList.newInstance(bundle));
    }

    private void showEpgFragment(CardData cardData) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called, so that menu_search is added.
        setHasOptionsMenu(true);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Without a context no view is built, and the fragment then has no view.
        if (mContext == null) {
            return null;
        }

        mBaseActivity = (BaseActivity)getActivity();

        Analytics.createScreenGA("search");

        rootView = inflater.inflate(R.layout.searchsuggestions, container, false);
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // A span over the whole title draws it in the bundled font; the same styled text goes to
        // both the toolbar and the title view.
        SpannableStringBuilder milanoString = new SpannableStringBuilder(getString(R.string.SEARCH));
        Typeface milanoFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        milanoString.setSpan(new CustomTypefaceSpan("", milanoFont), 0, milanoString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mToolbar.setTitle(milanoString);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.red_highlight_color));
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back, using the token of whichever view
                // holds focus; with no focused view, going back happens without that step.
                View view = (View) getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                getActivity().onBackPressed();
            }
        });
        TextView titleText = (TextView) rootView.findViewById(R.id.title);
        titleText.setText(milanoString);

        ImageView voiceSearch = (ImageView) rootView.findViewById(R.id.voice_search);
        voiceSearch.setVisibility(View.GONE);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        // An alpha of 0.9 marks the idle state with an empty box. Typing raises it to 1, and
        // clearing the box drops it back.
        rootView.setAlpha(0.9f);
        mSearchView = (EditText) rootView.findViewById(R.id.searchTextBox);
        // Focus goes to the search box so that the keyboard forced open at the end of this method
        // types into it.
        mSearchView.requestFocus();

        InputMethodManager inputMnager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchSuggestionList = (ListView) rootView.findViewById(R.id.suggestionlist);
        mSearchSuggestionList.setDividerHeight(0);
        no_res_txt = (TextView) rootView.findViewById(R.id.no_search_res_txt);

        mSearchListAdapter = new SearchListAdapter(mContext, android.R.layout.simple_list_item_1,
                android.R.id.text1, new ArrayList<>());

        // =================================================================//
        allBtnView = (TextView) rootView.findViewById(R.id.buttonAll);

        moviesBtnView = (TextView) rootView.findViewById(R.id.button1);

        tvshowBtnView = (TextView) rootView.findViewById(R.id.button2);

        musicButton = (TextView) rootView.findViewById(R.id.button4);

        originalBtnView = (TextView) rootView.findViewById(R.id.button3);

        kidBtnView = (TextView) rootView.findViewById(R.id.button5);

        hrztAll = (HorizontalScrollView) rootView.findViewById(R.id.scrollView1);

        // Each tab listener sets the content type and its key, greys every tab, whitens its own
        // and searches the current text again. An empty box still sends a search with that type.
        allBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterQuery = "movie,vodchannel,musicvideo,videoalbum";
                filterSelected = "all";
                setGrayToAllCategoryInSearch();
                allBtnView.setTextColor(getResources().getColor(R.color.white));
                setQuery(mSearchView.getText().toString(), filterQuery);
            }
        });

        moviesBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                filterQuery = "movie";
                filterSelected = "movie";
                setGrayToAllCategoryInSearch();
                moviesBtnView.setTextColor(getResources().getColor(R.color.white));
                setQuery(mSearchView.getText().toString(), filterQuery);
            }
        });

        tvshowBtnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                filterQuery = "vodchannel";
                filterSelected = "tvshows";
                setGrayToAllCategoryInSearch();
                tvshowBtnView.setTextColor(getResources().getColor(R.color.white));
                setQuery(mSearchView.getText().toString(), filterQuery);
            }
        });

        musicButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                filterQuery = "musicvideo,videoalbum";
                filterSelected = "music";
                setGrayToAllCategoryInSearch();
                musicButton.setTextColor(getResources().getColor(R.color.white));
                setQuery(mSearchView.getText().toString(), filterQuery);
            }
        });

        kidBtnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setGrayToAllCategoryInSearch();
                filterSelected = "comedy";
                // The comedy tab's type string carries a publishing house id. doInlineSearch
                // detects the publishingHouse part and sends "vod" and the id 46 as separate
                // parameters.
                filterQuery = "vod&publishingHouseId=46";

                kidBtnView.setTextColor(getResources().getColor(R.color.white));
                setQuery(mSearchView.getText().toString(), filterQuery);
            }
        });

        // =======================================

        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.view_footer_layout,
                mSearchSuggestionList, false);

        // The footer spinner stays hidden until the scroll listener starts a next page; every
        // non-null content reply and a null reply hide it again.
        mFooterPbBar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressbar);

        mFooterPbBar.setVisibility(View.GONE);

        // On older Android versions a footer must be added before setAdapter. Here the adapter is
        // set only later, when the first content reply arrives.
        mSearchSuggestionList.addFooterView(mFooterView);
        mSearchSuggestionList.setOnScrollListener(mScrollListener);
        mSearchSuggestionList.setOnItemClickListener(mItemClickListener);


        mSearchView.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Text typed after a tab was chosen is searched with that tab's type. The default
                // branch covers any other key with movies and TV shows only.
                if (s.length() != 0) {
                    switch(filterSelected.toLowerCase()) {
                        case "all":
                            filterQuery = "movie,vodchannel,musicvideo,videoalbum";
                            setQuery(s.toString(), "movie,vodchannel,musicvideo,videoalbum");
                            break;
                        case "movie":
                            filterQuery = "movie";
                            setQuery(s.toString(), "movie");
                            break;
                        case "tvshows":
                            filterQuery = "vodchannel";
                            setQuery(s.toString(), "vodchannel");
                            break;
                        case "music":
                            filterQuery = "musicvideo,videoalbum";
                            setQuery(s.toString(), "musicvideo,videoalbum");
                            break;
                        case "comedy":
                            filterQuery = "vod&publishingHouseId=46";
                            setQuery(s.toString(), "vod&publishingHouseId=46");
                            break;
                        default:
                            filterQuery = "movie,vodchannel";
                            setQuery(s.toString(), "movie,vodchannel");
                            break;

                    }
                        rootView.setAlpha(1f);
                        hrztAll.setVisibility(View.VISIBLE);

                        // With the all tab still chosen it is highlighted again, so it shows white
                        // as soon as text appears.
                        if(filterSelected.equalsIgnoreCase("All")) {
                            setGrayToAllCategoryInSearch();
                            allBtnView.setTextColor(getResources().getColor(R.color.white));
                        }

                } else {
                    // An emptied box still runs a content search with all types for the empty
                    // query, which is too short for a person search. The screen is then dimmed and
                    // the tab bar hidden.
                    setQuery(s.toString(), "movie,vodchannel,musicvideo,videoalbum");
                    rootView.setAlpha(0.9f);
                    hrztAll.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        if (inputMnager != null) {
            // SHOW_FORCED opens the keyboard right away, since the search box already has focus.
            inputMnager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);;
        }

        Analytics.mixpanelIncrementPeopleProperty("searched for content");
        return rootView;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only a successful speech result with data is used. Its first hypothesis is shown in
            // a dialog and searched with an empty content type, which doInlineSearch sends
            // unchanged.
            case RESULT_SPEECH: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Util.showAlertDialog(text.get(0));
                    LogUtils.debug(TAG, "showSearchFragment: onClick type- " + (String) null);
                    // The same empty-type search runs on either branch. The length only chooses
                    // between the active look with visible tabs and the dimmed look with hidden
                    // tabs.
                    if (text.get(0).length() != 0) {

                        setQuery(text.get(0).toString(), "");
                        rootView.setAlpha(1f);
                        hrztAll.setVisibility(View.VISIBLE);
                    } else {
                        setQuery(text.get(0).toString(), "");
                        rootView.setAlpha(0.9f);
                        hrztAll.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
     * android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
     * )
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The voice search menu item only shows a dialog and consumes the click; other items go to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.voice_search:
                Util.showAlertDialog("Search Clicked");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the keyboard using the window token of the given view; a null view does nothing.
     */
    void hideSoftInputKeyBoard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resets all six tab labels to grey, the original tab included, before a listener whitens the
     * chosen one.
     */
    private void setGrayToAllCategoryInSearch() {
        allBtnView.setTextColor(getResources().getColor(R.color.blackishGray));
        moviesBtnView.setTextColor(getResources().getColor(R.color.blackishGray));
        tvshowBtnView.setTextColor(getResources().getColor(R.color.blackishGray));
        originalBtnView.setTextColor(getResources().getColor(R.color.blackishGray));
        musicButton.setTextColor(getResources().getColor(R.color.blackishGray));
        kidBtnView.setTextColor(getResources().getColor(R.color.blackishGray));
    }

    /**
     * Starts a fresh search. Paging goes back to the first index, and both shared results are
     * dropped so that late replies are judged against this query's state. Example: "ab" runs only
     * the content search. "abc" under the all tab also runs the person search, and the two replies
     * can return in either order.
     */
    public void setQuery(String query, String contentType) {
        mQuery = query;
        mContentType = contentType;
        mStartIndex = 1;
        mIsLoadingMoreAvailable = true;
        // Clearing personSet and minResultSet lets each callback tell whether the other reply for
        // this query has already arrived.
        personSet = null;
        minResultSet = null;
        if(mQuery.trim().length() > 2 && filterSelected.equalsIgnoreCase("all")) {
            doInlineSearchForPersons(query,"person");
        } 
        doInlineSearch(query, contentType);
        // The flag is set on the first call and stays set for the life of the fragment.
        if(!isAnalyticsEventFiled) {
            isAnalyticsEventFiled = true;
        }

    }

    private OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            int tmp = Math.round(totalItemCount / 3);
            // Fires when the last row, footer included, is visible. Example: 11 rows in total with
            // the first visible at 5 and 6 visible gives 5 + 6 = 11, so the next index is
            // requested. This happens only if browsing is on, no page is loading and the last
            // reply was a full page.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount != 0 && isBrowsing && !mIsLoadingMorePages) {
                if (!mIsLoadingMoreAvailable) {
                    return;
                }

                // Set before the request so that further scroll callbacks do not start another
                // request, and so that the reply appends rather than rebuilds.
                mIsLoadingMorePages = true;

                if (mFooterPbBar != null) {
                    mFooterPbBar.setVisibility(View.VISIBLE);
                }

                // Moves on by one for each extra request, reusing the last query and content type.
                mStartIndex += 1;
                doInlineSearch(mQuery, mContentType);
            }
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Set before the item type check, so a tap on any row stops onStop from sending its
            // no-click event.
            isContentClicked = true;

            // Positions index the adapter's items, headers included; only ListItem rows are acted
            // on.
            Item item = adapter.getItem(position);

            if (item instanceof ListItem) {
                ListItem selectedData = (ListItem) item;
                String selectedContentName = null;
                // The local title is preferred over the plain one; if both are null the name stays
                // null.
                if(((ListItem) item).getStr1Local() != null) {
                    selectedContentName = ((ListItem) item).getStr1Local();
                } else if(((ListItem) item).getStr1() != null) {
                    selectedContentName = ((ListItem) item).getStr1();
                }
                // filterQuery is the fallback type if getType throws, so a failed lookup is
                // handled as a non-actor tap under the current tab.
                String selectedFilterType = filterQuery;
                try {
                   selectedFilterType = ((ListItem) item).getType();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Analytics.gaInlineSearch(selectedContentName,adapter.getCount());
                Analytics.createEventGA("search",
                        "keyword", mQuery, 1L);
                AppsFlyerTracker.eventSearchQuery(mQuery);

                // Actor rows are never saved as recent searches; every other tapped name is saved
                // through createString.
                if (!selectedFilterType.equalsIgnoreCase("Actor")) {
                    createString(selectedContentName);
                }
                // The keyboard is hidden with the clicked row's window token, but only while some
                // view in the activity has focus.
                if(getActivity().getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Actor rows open the artist profile with name, description and image URL. They
                // fire the same search event as onStop, but with the tapped person's name and id
                // and "yes" for Content Clicked.
                if (selectedFilterType.equalsIgnoreCase("Actor")) {

                    String pictureUrl = ((ListItem) item).getImageUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("NAME", selectedContentName);
                    bundle.putString("DESCRIPTION", ((ListItem) item).getDesc());
                    bundle.putString("FULL_DESCRIPTION", "");
                    bundle.putString("IMAGE_URL", pictureUrl);

                    // Fire search events
                    HashMap<String,String> eventProperties = new HashMap<String,String>();

                    eventProperties.put("Search Text",
                            Analytics.convertToLowerCase(mQuery));

                    eventProperties.put("Content Name",
                            Analytics.convertToLowerCase(selectedContentName));

                    eventProperties.put("Content Genre",
                            "na");
                    eventProperties.put("Content Language",
                            "na");
                    eventProperties.put("Content Clicked",
                            "yes");

                    // Put the content Id
                    eventProperties.put("Content Id",
                            selectedData.getId());

                    // Series name
                    eventProperties
                            .put("Series Name", "na");

                    eventProperties
                            .put("Content Type", Analytics.convertToLowerCase("Actor"));
                    if("Home".equals(searchInitiated)) {
                        eventProperties.put("Source",
                                Analytics.convertToLowerCase(h.Y().b()));
                    } else if (searchInitiated != null) {
                        eventProperties.put("Source",
                                Analytics.convertToLowerCase(searchInitiated));
                    }

                    Analytics.fireSearchEvents(eventProperties);

                    ((BaseActivity)mContext).pushFragment(ArtistProfileFragment.newInstance(bundle));

                } else {

                    // The details fragment is made once and reused, and only the first time is its
                    // context set. Each time it is pushed before setQuery, then given the tapped
                    // name and the current content type with browse-more off.
                    if (mSearchSuggestionDetailsFrag == null) {
                        mSearchSuggestionDetailsFrag = new SearchSuggestionDetails();
                        mSearchSuggestionDetailsFrag.setContext(mContext);
                        mSearchSuggestionDetailsFrag.setmQuery(selectedContentName);
                        mSearchSuggestionDetailsFrag.searchText = mQuery;
                        rootView.setAlpha(1f);
                        ((BaseActivity)mContext).pushFragment(mSearchSuggestionDetailsFrag);
                        mSearchSuggestionDetailsFrag.setQuery(selectedContentName, filterQuery);
                        mSearchSuggestionDetailsFrag.setSearchInitiatedFrom(searchInitiated);
                        mSearchSuggestionDetailsFrag.setBrowseMore(false);
                    } else {
                        mSearchSuggestionDetailsFrag.searchText = mQuery;
                        mSearchSuggestionDetailsFrag.setmQuery(selectedContentName);
                        mSearchSuggestionDetailsFrag.setSearchInitiatedFrom(searchInitiated);
                        rootView.setAlpha(1f);
                        ((BaseActivity)mContext).pushFragment(mSearchSuggestionDetailsFrag);
                        mSearchSuggestionDetailsFrag.setQuery(selectedContentName, filterQuery);
                        mSearchSuggestionDetailsFrag.setBrowseMore(false);
                    }
                }
            }
        }
    };

    /**
     * Requests PARAM_PAGE_COUNT content results for the query at mStartIndex. If no next page is
     * loading, the reply rebuilds searchData from scratch; if the scroll listener started a next
     * page, the reply is appended.
     */
    private void doInlineSearch(String query, String type) {

        InlineSearch.Params params ;
        // A type holding publishingHouse, as the comedy tab's does, is sent as "vod" with the id
        // "46" passed separately. Any other type string, empty included, is sent unchanged.
        if(type.contains("publishingHouse")){
            params = new InlineSearch.Params(query,"vod", "dynamic",
                    PARAM_PAGE_COUNT, mStartIndex,"46");
        }else{
            params = new InlineSearch.Params(query, type, "dynamic",
                    PARAM_PAGE_COUNT, mStartIndex);

        }
        InlineSearch inlineSearch = new InlineSearch(params,new APICallback<CardResponseData>() {

            @Override
            public void onResponse(final APIResponse<CardResponseData> response) {
                LogUtils.debug(TAG,"" + response);

                // A reply that arrives after the fragment is detached is dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }

                // A missing reply or body stops any page load, hides the footer spinner and shows
                // the no-results text in place of the list.
                if (response == null || response.body() == null) {
                    mIsLoadingMorePages = false;
                    if (mFooterPbBar != null) {
                        mFooterPbBar.setVisibility(View.GONE);
                    }
                    no_res_txt.setVisibility(View.VISIBLE);
                    mSearchSuggestionList.setVisibility(View.GONE);
                } else {
                    // Stored for the person callback, which inserts persons into the list directly
                    // only once this is non-null.
                    minResultSet = response.body();
                    if (mFooterPbBar != null) {
                        mFooterPbBar.setVisibility(View.GONE);
                    }
                    // An empty first page shows no results. An empty next page falls through: it
                    // ends paging, because 0 is below the page size, and appends nothing.
                    if(minResultSet.results.size() == 0 && !mIsLoadingMorePages) {
                        no_res_txt.setVisibility(View.VISIBLE);
                        mSearchSuggestionList.setVisibility(View.GONE);
                    } else {
                        mSearchSuggestionList.setVisibility(View.VISIBLE);
                        no_res_txt.setVisibility(View.GONE);
                        // A short page marks the end: with a page size of 10, a reply of 7 stops
                        // further loading. The raw reply size is used, even when
                        // CreateSuggestionSearchList skips some of the results.
                        if (minResultSet.results.size() < PARAM_PAGE_COUNT) {
                            mIsLoadingMoreAvailable = false;
                        }

                        // For a next page, rows are appended to searchData and the existing
                        // adapter is notified; with no adapter yet, the page is not added.
                        if (mIsLoadingMorePages) {
                            mIsLoadingMorePages = false;
                            if (adapter != null) {
                                CreateSuggestionSearchList(minResultSet.results);
                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            // Fresh list order: the recent header and recent searches when any are
                            // stored, the suggestion header, persons if their reply came first,
                            // then the content rows.
                            searchData.clear();
                            CreateRecentSearchHeader();
                            CreateRecentSearchList();
                            CreateSuggestionSearchHeader();
                            // Persons come from the doInlineSearchForPersons reply for the
                            // current query if it arrived before this one. A slower person reply
                            // is inserted into the list when it arrives.
                            if(personSet !=null&&personSet.size()>0 &&filterSelected.equalsIgnoreCase("all"))
                            {
                                for( int j = 0;j<personSet.size();j++)
                                {
                                    String imageUrlSmall = "";
                                    try {
                                        if(!getImageLink(personSet.get(j).images.values).equals(null)) {
                                            imageUrlSmall = getImageLink(personSet.get(j).images.values);
                                        }
                                    } catch (NullPointerException ne) {
                                        ne.printStackTrace();
                                    }
                                    String selectedLang = null;
                                    // The first listed content language, if any, picks the
                                    // alternative title and description; otherwise null is passed.
                                    if(personSet.get(j).content != null && personSet.get(j).content.language != null && personSet.get(j).content.language.size() > 0) {
                                        selectedLang = personSet.get(j).content.language.get(0);
                                    }
                                    searchData.add(new ListItem(personSet.get(j).generalInfo.getAltTitle(selectedLang),"Actor",personSet.get(j)._id,imageUrlSmall,personSet.get(j).generalInfo.getAltTitle(selectedLang),personSet.get(j).generalInfo.getAltDescription(selectedLang)));

                                }
                            }
                            else if(personSet != null){
                                    // Under another tab, or with an empty person list, stored
                                    // persons are dropped and not shown.
                                    personSet.clear();
                                }
                            CreateSuggestionSearchList(minResultSet.results);

                            adapter = new TwoTextArrayAdapter(mContext,
                                    searchData);
                            // The old adapter is detached first and a new one is built around the
                            // refilled searchData.
                            mSearchSuggestionList.setAdapter(null);

                            mSearchSuggestionList.setAdapter(adapter);
                        }
                    }

                }
            }

            @Override
            public void onFailure(final Throwable t, final int responseCode) {
                // A failed request only resets the page-loading flag and logs the message; the
                // views are left as they were.
                mIsLoadingMorePages = false;
                if (t != null) {
                        LogUtils.debug(TAG,"" + t.getMessage());
                }

            }
        });
        //Request to execute
        APIService.getInstance().execute(inlineSearch);


    }
    /**
     * Latest content reply for the current query; null from setQuery until that reply arrives.
     */
    CardResponseData minResultSet = null;
    /**
     * Up to two person results for the current query. The content callback reads them, or the
     * person callback inserts them itself, whichever callback runs second.
     */
    List<CardData> personSet = null;

    /**
     * Asks for 2 results of the given type, which setQuery always passes as person, with the same
     * mStartIndex as the content search.
     */
    private void doInlineSearchForPersons(String query, String type) {

        InlineSearchForPerson.Params params = new InlineSearchForPerson.Params(query, type, "dynamic",
                2, mStartIndex);
        InlineSearchForPerson person = new InlineSearchForPerson(params,new APICallback<CardResponseData>() {

            @Override
            public void onResponse(final APIResponse<CardResponseData> response) {
                LogUtils.debug(TAG,"" + response);

                if (!isAdded()) {
                    return;
                }

                // An empty or missing reply leaves both the list and personSet unchanged.
                if (response == null || response.body() == null) {
                } else {
                    CardResponseData cardResponseData = response.body();
                    if (cardResponseData.results.size() == 0) {
                    }
                    else {
                        // The earlier person list is cleared before it is replaced.
                        if(personSet !=null && personSet.size()>0){
                            personSet.clear();
                        }
                        // At most two persons are kept: a reply of 3 or more is cut to its first
                        // 2, and a shorter reply is used whole.
                        if(cardResponseData.results.size()>=3){
                            personSet = cardResponseData.results.subList(0,2);
                        }else{
                            personSet = cardResponseData.results;
                        }
                        // If the content reply has already built the list under the all tab, the
                        // persons go right after the last header, which is the suggestion header.
                        // Example: [Recent, r1, Suggestion, s1, s2] gives insertAt 3. Adding p1
                        // and p2 makes the size 7, and rotating the tail [s1, s2, p1, p2] by 2
                        // yields [p1, p2, s1, s2]. Otherwise the content callback picks the
                        // persons up from personSet.
                        if (minResultSet != null && adapter != null
                                && filterSelected.equalsIgnoreCase("all")) {
                            int insertAt = 0;
                            for (int i = 0; i < searchData.size(); i++) {
                                if (searchData.get(i) instanceof Header) {
                                    insertAt = i + 1;
                                }
                            }
                            int oldSize = searchData.size();
                            AddPersonSearchList(personSet);
                            Collections.rotate(searchData.subList(insertAt, searchData.size()),
                                    searchData.size() - oldSize);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onFailure(final Throwable t, final int responseCode) {
                if (t != null) {
                    LogUtils.debug(TAG,"" + t.getMessage());
                }
            }
        });
        //Request to execute
        APIService.getInstance().execute(person);

    }

    /**
     * Picks one image link by type, in the order squareimage, coverposter, thumbnail, preview.
     * Only hdpi images are accepted on tablets and only mdpi on other devices; null is returned if
     * none match. Example on a phone with [thumbnail mdpi, squareimage hdpi]: the squareimage pass
     * finds no mdpi image, coverposter finds none, so the thumbnail link is returned.
     */
    private String getImageLink(List<CardDataImagesItem> images) {
        if(images == null || images.isEmpty()) {
            return null;
        }
        String[] profile = {"squareimage", "coverposter",
                "thumbnail", "preview"};

        String imageUrl = null;
        for (String name : profile) {
            for (CardDataImagesItem image : images) {
                if (DeviceUtils.isTablet(mContext)) {
                    if (name.equalsIgnoreCase(image.type)
                            && "hdpi".equalsIgnoreCase(image.profile)) {
                        imageUrl = image.link;
                        break;
                    }
                } else {
                    if (name.equalsIgnoreCase(image.type)
                            && "mdpi".equalsIgnoreCase(image.profile)) {
                        imageUrl = image.link;
                        break;
                    }
                }

            }
            // The break above leaves only the inner loop; this check stops the outer loop at the
            // first type that matched.
            if (imageUrl != null)
                break;
        }
        return imageUrl;

    }

    /**
     * Appends one Actor row per person, titled by the alternative title for the first content
     * language. Unlike the person rows built in doInlineSearch, the fifth value here is the plain
     * title.
     */
    private void AddPersonSearchList(List<CardData> results) {
        for (int i = 0; i < results.size(); i++) {
            String selectedLang = null;
            if(results.get(i).content != null && results.get(i).content.language != null && results.get(i).content.language.size() > 0) {
                selectedLang = results.get(i).content.language.get(0);
            }
            String imageUrlSmall = "";
            try {
                if(!getImageLink(results.get(i).images.values).equals(null)) {
                    imageUrlSmall = getImageLink(results.get(i).images.values);
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

                searchData.add(new ListItem(results.get(i).generalInfo.getAltTitle(selectedLang),"Actor",results.get(i)._id,imageUrlSmall,results.get(i).generalInfo.title,results.get(i).generalInfo.getAltDescription(selectedLang)));


        }
    }

    /**
     * Appends one row per result, labelled by type: vodchannel as TV SHOWS, movie as MOVIES, and
     * musicvideo or videoalbum as MUSIC. A vod result is added as COMEDY only when its publishing
     * house id is 46. Results of any other type are skipped.
     */
    private void CreateSuggestionSearchList(List<CardData> results) {
        for (int i = 0; i < results.size(); i++) {
            String selectedLang = null;
            if(results.get(i).content != null && results.get(i).content.language != null && results.get(i).content.language.size() > 0) {
                selectedLang = results.get(i).content.language.get(0);
            }
            String imageUrlSmall = "";
            try {
                if(!getImageLink(results.get(i).images.values).equals(null)) {
                    imageUrlSmall = getImageLink(results.get(i).images.values);
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

            if(results.get(i).generalInfo.type.equalsIgnoreCase("vodchannel")){
                searchData.add(new ListItem(results.get(i).generalInfo.getAltTitle(selectedLang),"TV SHOWS",results.get(i)._id,imageUrlSmall,results.get(i).generalInfo.title,results.get(i).generalInfo.getAltDescription(selectedLang)));

            }else if(results.get(i).generalInfo.type.equalsIgnoreCase("movie")){
                searchData.add(new ListItem(results.get(i).generalInfo.getAltTitle(selectedLang),"MOVIES",results.get(i)._id,imageUrlSmall,results.get(i).generalInfo.title,results.get(i).generalInfo.getAltDescription(selectedLang)));

            }else if(results.get(i).generalInfo.type.equalsIgnoreCase("musicvideo") || results.get(i).generalInfo.type.equalsIgnoreCase("videoalbum")){
                searchData.add(new ListItem(results.get(i).generalInfo.getAltTitle(selectedLang),"MUSIC",results.get(i)._id,imageUrlSmall,results.get(i).generalInfo.title,results.get(i).generalInfo.getAltDescription(selectedLang)));

            }else if(results.get(i).generalInfo.type.equalsIgnoreCase("vod")){
                if(results.get(i).publishingHouse != null &&results.get(i).publishingHouse.publishingHouseId==46) {
                    searchData.add(new ListItem(results.get(i).generalInfo.getAltTitle(selectedLang), "COMEDY", results.get(i)._id, imageUrlSmall, results.get(i).generalInfo.title, results.get(i).generalInfo.getAltDescription(selectedLang)));
                }
            }
        }
    }

    private void CreateSuggestionSearchHeader() {
        searchData.add(new Header(getString(R.string.suggestion)));
    }

    /**
     * Adds one row per stored recent search. Splitting on commas with surrounding whitespace drops
     * the trailing empty piece, so "a, b," gives two rows, a and b.
     */
    private void CreateRecentSearchList() {
        final String recentFromPreferences = h.Y().I("PREF_SEARCH_STRING");

        if(!recentFromPreferences.equals("")) {
            final ArrayList<String> recentSearch = new ArrayList<String>(Arrays.asList(recentFromPreferences.split("\\s*,\\s*")));

            for (int i = 0; i < recentSearch.size(); i++) {
                searchData.add(new ListItem(recentSearch.get(i)));
            }
        }
    }

    private void CreateRecentSearchHeader() {
        // The recent header uses the same non-empty test as the recent rows, so it never appears
        // without them.
        if(!h.Y().I("PREF_SEARCH_STRING").equals("")) {
            searchData.add(new Header(getString(R.string.recent)));
        }
    }

    @Override
    public boolean onBackClicked() {
        return super.onBackClicked();
    }

    /**
     * Turns next-page loading on scroll on or off; it is off until this is called with true.
     */
    public void setBrowseMore(boolean isBrowseMore) {
        isBrowsing = isBrowseMore;
    }
}
