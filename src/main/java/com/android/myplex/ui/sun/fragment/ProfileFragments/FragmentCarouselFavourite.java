/*
 * Shows the user's favourite content as a paged list. It loads pages from the favourites API and
 * hands a tapped item to the content detail flow over the event bus. onCreateView builds the
 * toolbar and list, reads optional arguments and requests the first page; onResume reloads from
 * page one whenever the view was not just created. The scroll listener, the response callback and
 * onResume share mStartIndex, mIsLoadingMorePages and mIsLoadingMoreAvailable, so a further page
 * is requested only when the list bottom is reached, no request is in flight and the previous page
 * came back full.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.adapters.AdapterMovieList;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.android.myplex.utils.LogUtils;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.FavouriteContent;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activities that contain this fragment must implement the
 * {Link FragmentCarouselFavourite.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {Link FragmentCarouselFavourite#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentCarouselFavourite extends BaseFragment {

    private static final String TAG = FragmentCarouselFavourite.class.getSimpleName();
    /**
     * Argument key for a CarouselInfoData; onCreateView keeps the value only when it really is
     * that type.
     */
    public static final String PARAM_CAROUSEL_DATA = "carousel_data";
    public static final String PARAM_FROM_VIEW_ALL = "from_view_carousel";

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private Context mContext;
    private View mFooterView;
    private ProgressBar mFooterPbBar;
    private ProgressDialog mProgressDialog;
    private String mContentType;
    private Menu mMenu;
    private OnFragmentInteractionListener mListener;
    private CarouselInfoData mCarouselInfoData;
    /**
     * Set when a next-page request starts and cleared by both callbacks, so repeated onScroll
     * calls during one request do not start a second one.
     */
    private boolean mIsLoadingMorePages = false;
    /**
     * True only after a response returned a full page of count results; it gates further paging
     * and tells the callback to append rather than rebuild.
     */
    private boolean mIsLoadingMoreAvailable = false;
    /**
     * Lets the first onResume skip the fetch that onCreateView has already started for the same
     * view.
     */
    private boolean mIsViewJustCreated = false;

    /**
     * One-based page number sent to the API; incremented for each extra page and reset to 1 in
     * onResume.
     */
    private int mStartIndex = 1;
    /**
     * Page size; a page with fewer results than this is treated as the last one.
     */
    private int count = 10;
    private ImageView mHeaderImageView;
    private ImageView channelImageView;
    private RelativeLayout mRootLayout;
    private View mInflateView;
    private ImageView errorImage;
    private TextView no_res_txt;
    private CardResponseData minResultSet;
    private ListView mListView;
    private AdapterMovieList mAdapterMovieList;

    /**
     * Should be used instead of "new FragmentCarouselFavourite()"
     *
     * @param args arguments
     * @return newly created FragmentCarouselFavourite
     */
    public static FragmentCarouselFavourite newInstance(Bundle args) {
        FragmentCarouselFavourite fragment = new FragmentCarouselFavourite();
        fragment.setArguments(args);
        return fragment;
    }

    public static final String PARAM_FRAGMENT_MENU_GROUP_TYPE = "menu_group_type";

    private String genres[] = {"ROMANCE", "DRAMA", "ACTION", "ADVENTURE", "HORROR", "THRILLER", "COMEDY"};
    private List<String> selectedGenres = new ArrayList<>();


    /**
     * Marks the card as selected and tags it with source "favourites" before posting a
     * ContentDetailEvent; the detail screen is opened by whatever listens on the bus, not here.
     */
    private void showDetailsFragment(CardData data) {
        CacheManager.setSelectedCardData(data);
        Bundle args = new Bundle();
        data.source = "favourites";
        data.sourceDetails = "";

        args.putSerializable("cardData", data);
        args.putSerializable(PARAM_CAROUSEL_DATA, null);

        ScopedBus.getInstance().post(new ContentDetailEvent(data, null));
    }

    private final ListView.OnItemClickListener mProgramClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter is null until a first page with usable results has arrived.
            if (mAdapterMovieList == null) {
                return;
            }
            // Positions at or beyond the adapter count have no card, so they are ignored instead
            // of indexing past the end.
            if (position >= mAdapterMovieList.getCount()) {
                LogUtils.debug(TAG, "Index out of bounds");
                return;
            }
            CardData program = mAdapterMovieList.getItem(position);
            // Cards without an _id are not opened.
            if(program != null && program._id != null) {
                showDetailsFragment(program);
            }
        }
    };


    private final View.OnClickListener mCloseAction = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Removes this fragment through the host base activity.
            mBaseActivity.removeFragment(FragmentCarouselFavourite.this);
        }
    };

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }

        @Override
        public void onScroll(final AbsListView view,
                             final int firstVisibleItem,
                             final int visibleItemCount,
                             final int totalItemCount) {
            // Load the next page once the end of the list is reached
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                // Example: with 10 rows and 5 visible from index 5, 5 + 5 == 10 triggers this
                // branch; the in-flight flag then makes later onScroll calls return until the
                // response arrives.
                if (!mIsLoadingMorePages) {
                    // A short last page, or no page loaded yet, leaves this false, so nothing more
                    // is requested.
                    if (!mIsLoadingMoreAvailable) {
                        return;
                    }
                    // The flag is set before the index moves and the fetch starts, so scroll
                    // events during the request are ignored.
                    mIsLoadingMorePages = true;
                    mStartIndex = mStartIndex + 1;
                    fetchCarouselData();
                }

            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context stored here is used later by the fetch callbacks, the progress dialog and
        // the adapter.
        mContext = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_favourite_list,
                container, false);
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        SpannableStringBuilder mStrBuilder = new SpannableStringBuilder(getString(R.string.watchlist));
        Typeface fontPrimaryBlack = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");

        // The span covers the whole title, from 0 to its length, so the entire text uses the
        // loaded font.
        mStrBuilder.setSpan(new CustomTypefaceSpan("", fontPrimaryBlack), 0, mStrBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mToolbar.setTitle(mStrBuilder);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mListView = (ListView) rootView.findViewById(R.id.listview_movies);
        mListView.setOnItemClickListener(mProgramClickListener);
        mListView.setOnScrollListener(mScrollListener);
        no_res_txt = (TextView) rootView.findViewById(R.id.no_data_text);
        errorImage = (ImageView) rootView.findViewById(R.id.no_data_image);
        mInflateView = LayoutInflater.from(mContext).inflate(R.layout.custom_toolbar, null, false);
        mHeaderImageView = (ImageView) mInflateView.findViewById(R.id.toolbar_settings_button);
        channelImageView = (ImageView) mInflateView.findViewById(R.id.toolbar_tv_channel_Img);
        mRootLayout = (RelativeLayout) mInflateView.findViewById(R.id.custom_toolbar_layout);
        Map<String, String> properties = new HashMap<>();
        properties.put("Page Browsed",
                Analytics.convertToLowerCase("favourites"));
        Analytics.fireOthersBrowsedvents(properties);
        Bundle bundle = getArguments();
        // The instanceof check leaves mCarouselInfoData null when the argument is missing or of
        // another type.
        if (bundle != null && bundle.containsKey(PARAM_CAROUSEL_DATA)
                && bundle.getSerializable(PARAM_CAROUSEL_DATA) instanceof CarouselInfoData) {
            mCarouselInfoData = (CarouselInfoData) bundle.getSerializable(PARAM_CAROUSEL_DATA);
        }
        Analytics.createScreenGA("favorites");
        // Set before the fetch so the onResume that follows view creation does not request page
        // one a second time.
        mIsViewJustCreated = true;
        fetchCarouselData();
        // The content type is read after the fetch has started; the fetch does not use it.
        if (bundle != null && bundle.containsKey(PARAM_FRAGMENT_MENU_GROUP_TYPE)) {
            mContentType = bundle.getString(PARAM_FRAGMENT_MENU_GROUP_TYPE);
        }
        "androidTvShows".equalsIgnoreCase(mContentType);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after view creation returns here, because onCreateView has already
        // requested page one.
        if (mIsViewJustCreated) {
            mIsViewJustCreated = false;
            return;
        }
        // Later resumes reload from page one and reset the paging flags, so the callback takes its
        // first-page branch and builds a new adapter.
        mStartIndex = 1;
        mIsLoadingMoreAvailable = false;
        mIsLoadingMorePages = false;
        fetchCarouselData();
    }

    private void fetchCarouselData() {
        LogUtils.debug(TAG, "fetchCarouselData:");
        // Every request, next pages included, shows the modal progress dialog.
        showProgressBar();
        // Requests page mStartIndex with count items; the callback runs when the response or
        // failure arrives.
        FavouriteContent favContent = new FavouriteContent(mStartIndex, count, new APICallback<CardResponseData>(){
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                dismissProgressBar();
                // Cleared in both outcomes so that the scroll listener may request again.
                mIsLoadingMorePages = false;
                LogUtils.debug(TAG, ""+response);
                // An empty or missing first page shows the no-data text and image and hides the
                // list; the paging flag keeps its value, which is false after onResume.
                if (mStartIndex == 1 && (response == null || response.body() == null ||
                        response.body().results == null || response.body().results.size() == 0)) {
                    no_res_txt.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    return;
                } else {
                    // For later pages a missing body ends paging; an empty list falls through, is
                    // appended, and the size check below then stops paging.
                    if (response == null || response.body() == null || response.body().results == null) {
                        mIsLoadingMoreAvailable = false;
                        return;
                    }
                    minResultSet = response.body();
                    // When the previous page was full, this response is a further page and is
                    // appended; otherwise it is the first page and replaces the list.
                    if (mIsLoadingMoreAvailable) {
                        if (mAdapterMovieList != null) {
                            mAdapterMovieList.add(minResultSet.results);
                        }
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        errorImage.setVisibility(View.GONE);
                        no_res_txt.setVisibility(View.GONE);
                        if (minResultSet != null && minResultSet.results != null && minResultSet.results.size() > 0
                                && minResultSet.results.get(0) != null
                                && minResultSet.results.get(0).generalInfo != null) {
                            // The adapter is built only when the first card has generalInfo, and
                            // the type of that first card is used for the whole list; otherwise
                            // the earlier adapter, possibly null, is set.
                            mAdapterMovieList= new AdapterMovieList(mContext, minResultSet.results, minResultSet.results.get(0).generalInfo.type, true);
                        }
                        mListView.setAdapter(mAdapterMovieList);
                    }
                    // Example with count 10: 10 results keep paging on, while 7 results mark the
                    // last page.
                    if (minResultSet.results.size() < count) {
                        mIsLoadingMoreAvailable = false;
                    } else {
                        mIsLoadingMoreAvailable = true;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
                mIsLoadingMorePages = false;
                Toast.makeText(mContext, "Cannot fetch Favourite Data ", Toast.LENGTH_SHORT).show();
                // A failed first page shows the no-data view; a failed later page keeps the loaded
                // rows on screen.
                if (mStartIndex == 1) {
                    no_res_txt.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        APIService.getInstance().execute(favContent);
    }

    public void showProgressBar() {
        // Without a context, before onCreateView, no dialog is shown.
        if (mContext == null) return;
        // Any dialog already showing is dismissed first, so only one is tracked in
        // mProgressDialog.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        // Indeterminate and cancelable; its content is then replaced by a custom layout whose
        // spinner is tinted.
        mProgressDialog = ProgressDialog.show(mContext, "",
                "Loading...", true, true, null
        );
        mProgressDialog.setContentView(R.layout.layout_progress_dialog);
        ProgressBar progressBar = (ProgressBar) mProgressDialog.findViewById(R.id.imageView1);
        progressBar.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.red_highlight_color), PorterDuff.Mode.MULTIPLY);
    }

    public void dismissProgressBar() {
        // Does nothing when no dialog exists or none is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mListener = (OnFragmentInteractionListener) context;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Fragment fragment);
    }

}
