/*
 * Shows one channel's program guide for a single day in a list, under a custom toolbar with the
 * channel image, a title and a close button. onCreateView reads the argument bundle and fills the
 * list with blank rows. It then asks the CacheManager for the channel's programs by service id and
 * day. Results come back through the CacheManagerCallback methods into fillData, which may drop
 * finished programs, installs a new AdapterChannelEpg and refreshes the channel image. The datePos
 * field picks both the date label from Util.showNextDates() and the adapter's date position, and
 * the retry after a network error reuses it.
 */
package com.android.myplex.ui.sun.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterChannelEpg;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APIConstants;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements CacheManagerCallback so that mCacheManager reports results back here. Because the
 * instance is retained, these fields outlive a single view.
 */
public class FragmentChannelEpg extends BaseFragment implements CacheManager.CacheManagerCallback {
    private static final String TAG = FragmentChannelEpg.class.getSimpleName();
    private CardData mChannelData;
    private AdapterChannelEpg mAdapterChannelEpg;
    /**
     * One CacheManager per fragment; every request passes this fragment as the callback.
     */
    private final CacheManager mCacheManager = new CacheManager();
    private Bundle mArguments;

    /**
     * Argument keys read from the bundle given to newInstance. For PARAM_FROM only its presence
     * matters: it switches loading to the date-position path, and its value is never read.
     */
    private static final String PARAM_CHANNEL_DATA = "selectedChannelData";
    private static final String PARAM_FROM = "isFromNotification";
    private static final String PARAM_DATE = "selectedDate";
    private static final String DATE_POS = "date_pos";
    private LayoutInflater mInflater;
    private ListView mListView;
    private Context mContext;
    private TextView mTodayEPGTitle;
    private View mInflateView;
    private ImageView mImageViewChannel;
    private TextView mToolbarTitle;
    private TextView mErrorTextView;
    private Toolbar mToolbar;
    private boolean mIsToShowToolBar = false;
    /**
     * Index into Util.showNextDates(). It is also handed to each AdapterChannelEpg and put in the
     * bundle built on item click. It is set in onCreateView.
     */
    private int datePos;
    private RelativeLayout helpScreenLayout, mRootLayout;

    private ImageView mImageViewClose;
    /**
     * Receives the action chosen in the dialog that OnOnlineError opens for error code -300.
     */
    private final a_2.b_2 mNeutralDialogListener = new a_2.b_2() {
        @Override
        public void onDialogClick(String actionLabel) {
            if (actionLabel==null) return;
            // Only the retry label triggers a refetch. It takes the same path as the first load.
            if (actionLabel.equalsIgnoreCase(mContext.getString(R.string.play_button_retry))) {
                if (mArguments.containsKey(PARAM_FROM)) {
                    // Formats the Date for datePos with the same pattern as onCreateView and
                    // reduces it with Util.getYYYYMMDD, so a retry asks for the same day.
                    fetchProgramData(Util.getYYYYMMDD(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Util.getCurrentDate(datePos))));
                } else {
                    fetchProgramData(mArguments);
                }
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the instance retained, fields such as mChannelData and datePos survive a rotation,
        // while onCreateView runs again for the new activity.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView: isDetached:- " + isDetached());
        // mContext and mBaseActivity are reassigned whenever the hosting activity has changed.
        if (mContext != getActivity()) {
            mContext = getActivity();
            mBaseActivity = (BaseActivity) getActivity();
        }
        // mArguments is read without a null check here and in the fetch methods, so the fragment
        // expects to be created through newInstance with a non-null bundle.
        mArguments = getArguments();
        mInflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.fragment_epg_channel, container, false);
        mToolbar = root.findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0, 0);
        if (mBaseActivity != null) {
            mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mBaseActivity.hideActionBar();
        }


        mListView = root.findViewById(R.id.tv_guide_channel_listView);
        final RelativeLayout calenderLayout =  root.findViewById(R.id.tv_guide_layout_today_epg);
        mTodayEPGTitle = root.findViewById(R.id.tv_guide_today_epg_title);
        helpScreenLayout = root.findViewById(R.id.prog_help_screen_layout);
        mErrorTextView =  root.findViewById(R.id.error_message);
        final ImageView mTodayEPGListButton = (ImageView) root.findViewById(R.id.today_epg_button);
        mTodayEPGListButton.setOnClickListener(mTodayEPGListener);
        mTodayEPGTitle.setOnClickListener(mTodayEPGListener);
        calenderLayout.setOnClickListener(mTodayEPGListener);
        // Counts each view creation as one browse, including recreation after a rotation.
        Analytics.mixpanelIncrementPeopleProperty("epg browsed");
        mBaseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Util.prepareDisplayinfo(getActivity());


        // Needs mInflater and mToolbar, both assigned above.
        initToolbar();

        if (mArguments.containsKey(PARAM_CHANNEL_DATA)) {
            mChannelData = (CardData) mArguments.getSerializable(PARAM_CHANNEL_DATA);
        }
        // When DATE_POS is absent, datePos defaults to the value of h.Y().aC().
        int maxDay = h.Y().aC() ;
        datePos = mArguments.getInt(DATE_POS, maxDay);

        // Runs after mChannelData and datePos are set, because the first adapter takes datePos and
        // the toolbar image is drawn from mChannelData. A callback replaces this adapter once data
        // arrives.
        initUI();
        // Notification launches choose the day from datePos alone and the service id from the _id
        // argument. Other launches derive both from the channel card.
        if (mArguments.containsKey(PARAM_FROM)) {
            Date currentDate = Util.getCurrentDate(datePos);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String lastUpDate = sdf.format(currentDate);
            String updateDate = Util.getYYYYMMDD(lastUpDate);
            fetchProgramData(updateDate);
        } else {
            fetchProgramData(mArguments);
        }
        return root;
    }

    /**
     * Stores the bundle as the fragment's arguments. onCreateView and the fetch methods read
     * selectedChannelData, isFromNotification, date_pos, selectedDate and _id from it.
     */
    public static FragmentChannelEpg newInstance(Bundle arguments) {
        FragmentChannelEpg fragment = new FragmentChannelEpg();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void initToolbar() {
        // Inflated without a parent, so the root gets no layout params from XML.
        // Toolbar.LayoutParams are set below before addView so the custom view spans the toolbar's
        // width.
        mInflateView = mInflater.inflate(R.layout.custom_toolbar, null, false);
        mToolbarTitle = mInflateView.findViewById(R.id.toolbar_header_title);
        mImageViewClose = mInflateView.findViewById(R.id.toolbar_settings_button);
        mRootLayout = mInflateView.findViewById(R.id.custom_toolbar_layout);
        mImageViewChannel = mInflateView.findViewById(R.id.toolbar_tv_channel_Img);
        // Records that a toolbar exists, so showToolbar can bring it back after hideToolbar.
        mIsToShowToolBar = true;
        mToolbar.setVisibility(View.VISIBLE);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootLayout.setLayoutParams(layoutParams);
        mToolbar.addView(mInflateView);
        mImageViewClose.setOnClickListener(mCloseAction);
    }

    private void initUI() {
        // Starts with ten blank rows so the list has content while the request is in flight.
        mAdapterChannelEpg = new AdapterChannelEpg(mContext, getDummyChannelList(), datePos);
        mListView.setAdapter(mAdapterChannelEpg);
        mListView.setOnItemClickListener(mProgramClickListener);
        updateChannelImage(mChannelData);
    }

    /**
     * Loads programs for a day string produced by Util.getYYYYMMDD; a null date falls back to
     * today. The service id comes only from the _id argument and stays empty when that is absent.
     * Results arrive later through the callback methods.
     */
    private void fetchProgramData(String programDate) {
        if(programDate==null) {
            programDate = Util.getYYYYMMDD(new Date());
        }
        // List.get throws IndexOutOfBoundsException if datePos is outside the list returned by
        // Util.showNextDates().
        String showDate = Util.showNextDates().get(datePos);
        String globalServiceId = "";
        if (mArguments.containsKey("_id")) {
            globalServiceId = mArguments.getString("_id");
        }
        mTodayEPGTitle.setAllCaps(false);
        setDateToCalender(showDate);
        mCacheManager.getEPGChannelData(globalServiceId, programDate, false, this);
    }

    /**
     * Fetches the programs data of the channel passed in the bundle.
     */
    private void fetchProgramData(Bundle bundle) {
        // A null bundle makes no request, so the list keeps its blank rows.
        if (bundle != null) {
            // Clears the static EpgFragment.isChannelOpen flag each time a guide is loaded from a
            // card.
            EpgFragment.isChannelOpen = false;
            mChannelData = (CardData) bundle.getSerializable(PARAM_CHANNEL_DATA);
            String globalServiceId = "";
            // A "program" card uses its globalServiceId and a "live" card its own _id. Any other
            // type, a missing type or a missing id leaves the service id empty.
            if (mChannelData != null) {
                if (mChannelData.generalInfo != null
                        && mChannelData.generalInfo.type != null) {
                    if (mChannelData.generalInfo.type
                            .equalsIgnoreCase("program")
                            && mChannelData.globalServiceId != null) {
                        globalServiceId = mChannelData.globalServiceId;
                    } else if (mChannelData.generalInfo.type
                            .equalsIgnoreCase("live")
                            && mChannelData._id != null) {
                        globalServiceId = mChannelData._id;
                    }
                }
            }
            String selectedDate = "";
            // Day precedence: an explicit selectedDate argument, then the card's startDate, then
            // today.
            if (bundle.containsKey(PARAM_DATE)) {
                selectedDate = bundle.getString(PARAM_DATE);
            } else {
                if (mChannelData != null
                        && mChannelData.startDate != null) {
                    selectedDate = Util.getYYYYMMDD(mChannelData.startDate);
                } else {
                    selectedDate = Util.getYYYYMMDD(new Date());
                }
            }
            //populate date
            String showDate = Util.showNextDates().get(datePos);
            mTodayEPGTitle.setAllCaps(false);
            setDateToCalender(showDate);

            mCacheManager.getEPGChannelData(globalServiceId, selectedDate, false, this);
        }
    }

    /**
     * Raises two characters of the label into superscript at 70% size. They start at index 10 when
     * the label contains "Today" and at 7 otherwise. The label must therefore be at least 12 or 9
     * characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void setDateToCalender(String showDate) {
        Spannable WordtoSpan = new SpannableString(showDate);
        if (showDate.contains("Today")) {
            WordtoSpan.setSpan(new SuperscriptSpan(), 10, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new RelativeSizeSpan(0.7f), 10, 12, 0); // set size
        } else {
            WordtoSpan.setSpan(new SuperscriptSpan(), 7, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            WordtoSpan.setSpan(new RelativeSizeSpan(0.7f), 7, 9, 0); // set size
        }

        mTodayEPGTitle.setText(WordtoSpan);
    }

    private final View.OnClickListener mTodayEPGListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Asks the activity to remove this fragment. It does nothing while the activity is missing or
     * already finishing.
     */
    private final View.OnClickListener mCloseAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
                mBaseActivity.removeFragment(FragmentChannelEpg.this);
            }
        }
    };

    /**
     * Shows the toolbar only after initToolbar has set mIsToShowToolBar.
     */
    private void showToolbar() {
        if (mToolbar != null && mIsToShowToolBar) {
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    private void hideToolbar() {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setVisibility(View.GONE);
    }

    private void showPopupMenu(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause");
        // Each pause reports the channel name to analytics, provided the card has a
        // globalServiceName.
        if(mChannelData != null && mChannelData.globalServiceName != null){
            String contentName = mChannelData.globalServiceName;
            Analytics.gaBrowseChannelEpg(contentName);
            String id = mChannelData._id;
            if(mChannelData.generalInfo != null && "program".equalsIgnoreCase(mChannelData.generalInfo.type)){
                id = mChannelData.globalServiceId;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mBaseActivity having been set by onCreateView, which runs before onResume.
        mBaseActivity.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtils.debug(TAG, "onResume");
        // Refreshes whichever adapter is current: the blank one or the last filled one.
        mAdapterChannelEpg.notifyDataSetChanged();
    }


    @Override
    public void OnCacheResults(List<CardData> cardDatas) {
        // A null list is passed to a_2.a with the program guide fetch error text, and the current
        // rows stay in place.
        if (cardDatas == null) {
            a_2.a(mContext.getString(R.string.programguide_data_fetch_error));
            return;
        }
        fillData(cardDatas);
    }

    @Override
    public void OnOnlineResults(List<CardData> cardDatas) {
        if (cardDatas == null) {
            a_2.a(mContext.getString(R.string.programguide_data_fetch_error));
            return;
        }
        fillData(cardDatas);
    }

    @Override
    public void OnOnlineError(Throwable t, int errorCode) {
        // -300 signals a network error
        if (errorCode == -300) {
            a_2.a(mContext, mContext.getString(R.string.network_error), "", mContext.getString(R.string.play_button_retry), mNeutralDialogListener);
        } else {
            // Any other error code gets the same message as a null result, with no retry action.
            a_2.a(mContext.getString(R.string.programguide_data_fetch_error));
        }
    }


    /**
     * Update the list with new data.
     */
    private void fillData(List<CardData> cardDatas) {
        // Both success callbacks come through here.
        skipCompletedProgramsAndApply(cardDatas);
    }

    /**
     * Skip the programs that completed(EndTime).
     *
     * @param programLists programs to filter and show
     */
    private void skipCompletedProgramsAndApply(List<CardData> programLists) {
        // Finished programs are dropped only when datePos is at least the value of h.Y().aC(), or
        // when h.Y().aB() is false. Otherwise every entry is kept.
        int maxDay = h.Y().aC() ;
        if(datePos-maxDay >= 0 || !h.Y().aB()) {
            // Deletes through the iterator, the way Java allows removal during iteration without
            // ConcurrentModificationException. The list passed in by the callback is itself
            // changed.
            Iterator<CardData> iterator = programLists.iterator();
            while (iterator.hasNext()) {
                CardData cardData = iterator.next();
                // Entries missing either date are kept.
                if (cardData.endDate != null && cardData.startDate != null) {
                    Date endDate = Util.getDate(cardData.endDate);
                    Date startDate = Util.getDate(cardData.startDate);
                    Date currentDate = new Date();
                    // Drops a program once its end time has passed. A program ending at 10:00 is
                    // removed at 10:30, while one running from 10:00 to 11:00 stays at 10:30.
                    if (currentDate.after(endDate) && !(currentDate.after(startDate) && currentDate.before(endDate))) {
                        iterator.remove();
                    }

                }
            }
        }
        // A list that is empty after filtering shows the data_fetch_error text in place of the
        // list.
        if (programLists != null && (!programLists.isEmpty())) {
            mListView.setVisibility(View.VISIBLE);
            mErrorTextView.setVisibility(View.GONE);
            // Each result builds a new adapter. The click listener reads items through the
            // mAdapterChannelEpg field, so it always sees the latest list.
            mAdapterChannelEpg = new AdapterChannelEpg(mContext, programLists, datePos);
            mListView.setAdapter(mAdapterChannelEpg);
            mAdapterChannelEpg.notifyDataSetChanged();
            mListView.setOnItemClickListener(mProgramClickListener);
            // The toolbar image now follows the first program in the result, replacing the one
            // drawn from the argument card.
            updateChannelImage(programLists.get(0));
            // When isHelpScreenShown returns false it has just scheduled the overlay to appear, so
            // the overlay stays; when it returns true the overlay is hidden.
            if(isHelpScreenShown()) {
                helpScreenLayout.setVisibility(View.INVISIBLE);
            }

        } else {
            mErrorTextView.setVisibility(View.VISIBLE);
            mErrorTextView.setText(mContext.getString(R.string.data_fetch_error));
            mListView.setVisibility(View.GONE);
        }
    }


    private List<CardData> getDummyChannelList() {
        List<CardData> channelDatas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            CardData cardData = new CardData();
            channelDatas.add(cardData);
        }
        return channelDatas;
    }

    private final AdapterView.OnItemClickListener mProgramClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks on a row with no item or no globalServiceId are ignored.
            final CardData mPreviousProgram = (CardData) mAdapterChannelEpg.getItem(position);
            LogUtils.debug(TAG, "onItemClick");
            if (mPreviousProgram == null || mPreviousProgram.globalServiceId == null) {
                return;
            }

            LogUtils.debug(TAG, "onItemClick");
            // Stores the clicked card through CacheManager's static setter. It then builds a
            // bundle with the card's id, the program type, the auto_play flag when set, and
            // datePos.
            CacheManager.setSelectedCardData(mPreviousProgram);
            final Bundle bundle = new Bundle();
            bundle.putString("selected_card_id", mPreviousProgram.globalServiceId);
            bundle.putString("card_data_type", "program");
            if (mPreviousProgram.startDate != null && mPreviousProgram.endDate != null) {
                Date sDate = Util.getDate(mPreviousProgram.startDate);
                Date eDate = Util.getDate(mPreviousProgram.endDate);
                Date currentDate = new Date();
                // Auto-play programs that are running or already finished
                if (currentDate.after(sDate) && currentDate.before(eDate)
                        || currentDate.after(eDate)) {
                    bundle.putBoolean("auto_play", true);
                }
            }
            bundle.putInt("epg_date_position", datePos);

            if (mPreviousProgram != null && mPreviousProgram.content != null) {
                if (!TextUtils.isEmpty(mPreviousProgram.content.adProvider)) {
                    String adPlayer = mPreviousProgram.content.adProvider;
                }
                boolean adEnabled = mPreviousProgram.content.adEnabled;
            }
        }
    };

    /**
     * Returns the value h.Y().ar() gives before any change. When that value is false, it calls
     * h.Y().m(true) and posts the overlay to appear 2000 ms later. A touch on the overlay then
     * hides it and consumes the event.
     */
    private boolean isHelpScreenShown() {
        boolean isShown = h
                .Y().ar();
        if(!isShown) {
            h
                    .Y().m(true);

            helpScreenLayout.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 helpScreenLayout.setVisibility(View.VISIBLE);
                                             }
                                         }
                    , 2000);

            helpScreenLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    helpScreenLayout.setVisibility(View.INVISIBLE);
                    return true;
                }
            });
        }
        return isShown;
    }

    private void updateChannelImage(CardData cardData) {

        // First case: h.Y().az() is true and the card's contentProvider matches the literal below,
        // ignoring case. The title is set from globalServiceName when that is non-empty, and the
        // logo loads from APIConstants.getDittoChannelLogoUrl().
        if(h
                .Y().az() && cardData != null && cardData.contentProvider!=null && cardData.contentProvider.equalsIgnoreCase("ditto")) {
            if(!TextUtils.isEmpty(cardData.globalServiceName)) {
                mToolbarTitle.setText(cardData.globalServiceName);
            }
            Picasso.with(mContext)
                    .load(APIConstants.getDittoChannelLogoUrl())
                    .error(R.drawable.epg_thumbnail_default)
                    .placeholder(R.drawable.epg_thumbnail_default)
                    .into(mImageViewChannel);
        }else if(cardData != null && cardData.generalInfo!= null &&
                "program".equalsIgnoreCase(cardData.generalInfo.type) &&
                        cardData.images != null && cardData.images.values!=null &&
                        cardData.images.values.size()!=0){
            // Second case, a "program" card with images: the first thumbnail entry with profile
            // mdpi, resolution 250x375 and a non-blank link is loaded, and the search stops. A
            // matching entry with a blank link loads the default drawable, and the search goes on.
            boolean isChannelImgSet=false;
            for (CardDataImagesItem image : cardData.images.values) {
                if(image.type!=null && image.type.equalsIgnoreCase("thumbnail") && image.profile!=null &&image.profile.equalsIgnoreCase("mdpi") && image.resolution!=null && image.resolution.equalsIgnoreCase("250x375")){
                    if(image.link!=null && image.link.trim().length()>0){
                        isChannelImgSet = true;
                        Picasso.with(mContext).load(image.link).error(R.drawable.epg_thumbnail_default).placeholder(R.drawable.epg_thumbnail_default).into(mImageViewChannel);
                        break;
                    }else{
                        Picasso.with(mContext).load(R.drawable.epg_thumbnail_default).error(R.drawable.epg_thumbnail_default).placeholder(R.drawable.epg_thumbnail_default).into(mImageViewChannel);
                    }
                }
            }

            // If no matching entry had a usable link, the default drawable is set directly.
            if(!isChannelImgSet)
                mImageViewChannel.setImageResource(R.drawable.epg_thumbnail_default);

        }else{
            // Any other card, including null, shows the default drawable.
            mImageViewChannel.setImageResource(R.drawable.epg_thumbnail_default);
        }
    }
}
