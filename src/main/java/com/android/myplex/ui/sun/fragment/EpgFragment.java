/*
 * Shows one channel's programme guide for a single date as an expandable list. onCreateView reads
 * the channel id and date from the fragment arguments, and initUI starts a CacheManager request.
 * The cache and online callbacks both move the programme airing now to the head of the list and
 * bind a fresh EpgExpandableAdapter. An error shows the no-results text only when nothing is bound
 * yet. Tapping a playable row leaves the screen and posts PlayLiveTv on ScopedBus, and list scroll
 * state is kept in fields so it can be put back when the page or view returns.
 */
package com.android.myplex.ui.sun.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.events.PlayLiveTv;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.adapters.EpgExpandableAdapter;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EpgFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final String TAG = "EpgFragment";

    private static final int PAGE_SIZE = 10;

    private EpgExpandableAdapter mEpgListAdapter;
    private String channelID = null;
    private TextView noResTxt;
    private ProgressBar mProgressBar;
    private ExpandableListView mEpgListView;
    /**
     * Set by onScroll when the last row comes into view; while it is true, onScroll starts no
     * further load-more.
     */
    private boolean flag_loading = false;
    private List<CardData> channelData;
    private ProgressBar mFooterPbBar;
    private View mFooterView;
    private List<CardData> mDataList = new ArrayList<CardData>();
    private int pageIndex = 1;
    private static boolean isKeyRegenerateRequestMade = false;
    private boolean isRetryAlreadyDone = false;
    private boolean isEpgFetchFailedEventFiled = false;
    private static final String PARAM_EPG_TIME = "time";
    private static final String PARAM_EPG_PAGE_POS = "pos";
    private static final String PARAM_EPG_DATE_POSITION = "datePos";
    private static final String PARAM_EPG_TIME_LIST = "list";
    private static final String PARAM_EPG_GLOBAL_PAGE_INDEX = "globalPageIndex";
    /**
     * List view state captured in onPause and reapplied in onViewCreated, so it lasts only as long
     * as this fragment instance.
     */
    private Parcelable state;
    /**
     * First visible position and the pixel top of that row, saved in setMenuVisibility and handed
     * back to setSelectionFromTop.
     */
    private int pageVisiblePos = 0;
    private int pageItemPos = 0;
    public static boolean isChannelOpen = false;

    public String getchannelID() {
        return channelID;
    }

    public void setTime(String channelID) {
        this.channelID = channelID;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Scroll position lives in fields of this instance, so each page keeps its own saved
        // position. It is saved when the page is hidden and restored when it is shown again.
        if (!isVisibleToUser) {
            if (mEpgListView != null) {
                pageVisiblePos = mEpgListView.getFirstVisiblePosition();
                if (mEpgListView.getChildAt(0) != null) {
                    // getTop is the row's offset from the list's top edge, negative when the row
                    // is partly scrolled off, so restoring both values returns the list to the
                    // same pixel.
                    pageItemPos = mEpgListView.getChildAt(0).getTop();
                }
            }
        } else {
            if (mEpgListView != null) {
                mEpgListView.setSelectionFromTop(pageVisiblePos, pageItemPos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private int datePos;
    private ArrayList<String> list;
    private int pos;
    private String date;
    private TextView date_textView;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save Current Instance State
        super.onSaveInstanceState(outState);
        outState.putInt(PARAM_EPG_DATE_POSITION, datePos);
        outState.putString(PARAM_EPG_TIME, channelID);
        outState.putStringArrayList(PARAM_EPG_TIME_LIST, list);
        outState.putInt(PARAM_EPG_PAGE_POS, pos);
        outState.putString("date", date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video, container, false);

        mEpgListView = (ExpandableListView) rootView.findViewById(R.id.epg_listView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noResTxt = (TextView) rootView.findViewById(R.id.no_res_txt);
        date_textView = (TextView) rootView.findViewById(R.id.date_textView);
        // mContext must be set before initUI, because the fetch callbacks pass it to each new
        // adapter.
        mContext = mActivity;

        // The fragment needs arguments; without a bundle b is null and the next line throws. Keys
        // read are "time" for the channel id, "pos", "list", "datePos" and "date", and the date is
        // both shown and sent with the request.
        Bundle b = getArguments();
        channelID = b.getString(PARAM_EPG_TIME);
        pos = b.getInt(PARAM_EPG_PAGE_POS);
        list = b.getStringArrayList(PARAM_EPG_TIME_LIST);
        datePos = b.getInt(PARAM_EPG_DATE_POSITION);
        date = b.getString("date");
        date_textView.setText(date);

        initUI();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // state is null on first creation; when the view is rebuilt for the same instance it holds
        // what onPause saved.
        if (state != null) {
            LogUtils.debug("", "trying to restore listview state..");
            mEpgListView.onRestoreInstanceState(state);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug("", "saving listview state @ onPause");
        state = mEpgListView.onSaveInstanceState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initUI() {
        mProgressBar.setVisibility(View.VISIBLE);
        fetchEpgData(false);
        mEpgListView.setOnScrollListener(this);
        mEpgListView.setDivider(null);

        mFooterView = getActivity().getLayoutInflater().inflate(R.layout.view_footer_layout, mEpgListView, false);
    }

    private void fetchEpgData(final boolean isLoadMore) {
        // One fetch brings the date's whole programme list, so a load-more has no further page
        // and would only rebind the same list from the top.
        if (isLoadMore) {
            return;
        }
        // Cache and online results take the same steps: find the programme on air now, drop those
        // before it, then bind. Each callback creates a new adapter, replacing any set by an
        // earlier callback.
        final CacheManager cacheManager = new CacheManager();
        cacheManager.getEPGChannelData(this.channelID, date, false, new CacheManager.CacheManagerCallback() {
            @Override
            public void OnCacheResults(final List<CardData> cardData) {

                mProgressBar.setVisibility(View.INVISIBLE);
                if (cardData != null && cardData.size() > 0) {
                    // Stays -1 when no programme spans the current time; items missing a start or
                    // end date are never picked.
                    int listPosition = -1;
                    for (int i = 0; i < cardData.size(); i++) {
                        CardData epgSingleItem = cardData.get(i);
                        if (epgSingleItem.startDate != null && epgSingleItem.endDate != null) {
                            Date sDate = Util.getUTCDate(epgSingleItem.startDate);
                            Date eDate = Util.getUTCDate(epgSingleItem.endDate);
                            Date cDate = new Date();
                            // Both ends are inclusive and the loop stops at the first match, so at
                            // exactly 10:00 a programme ending at 10:00 wins over one starting at
                            // 10:00.
                            if (sDate.getTime() <= cDate.getTime() && eDate.getTime() >= cDate.getTime()) {
                                listPosition = i;
                                break;
                            }
                        }
                    }
                    LogUtils.debug("DataListLength", cardData.size() + "");
                    // drop the programmes that have already ended so the current one comes first
                    if (listPosition < cardData.size() && listPosition > 0) {
                        for (int i = 0; i < listPosition; i++) {
                            if (cardData != null && cardData.size() > 0) {
                                cardData.remove(0);
                            }
                        }
                    }
                    mEpgListAdapter = new EpgExpandableAdapter(mContext, cardData, date, date, 0, mEpgListView);
                    mEpgListAdapter.addData(cardData);
                    mEpgListView.setAdapter(mEpgListAdapter);
                    mEpgListView.setVisibility(View.VISIBLE);
                    noResTxt.setVisibility(View.GONE);
                } else {
                    mEpgListView.setVisibility(View.GONE);
                    noResTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnOnlineResults(final List<CardData> cardData) {
                mProgressBar.setVisibility(View.INVISIBLE);
                if (cardData != null && cardData.size() > 0) {
                    int listPosition = -1;
                    for (int i = 0; i < cardData.size(); i++) {
                        CardData epgSingleItem = cardData.get(i);
                        if (epgSingleItem.startDate != null && epgSingleItem.endDate != null) {
                            Date sDate = Util.getUTCDate(epgSingleItem.startDate);
                            Date eDate = Util.getUTCDate(epgSingleItem.endDate);
                            Date cDate = new Date();
                            if (sDate.getTime() <= cDate.getTime() && eDate.getTime() >= cDate.getTime()) {
                                listPosition = i;
                                break;
                            }
                        }
                    }
                    LogUtils.debug("DataListLength", cardData.size() + "");
                    if (listPosition < cardData.size() && listPosition > 0) {
                        for (int i = 0; i < listPosition; i++) {
                            if (cardData != null && cardData.size() > 0) {
                                cardData.remove(0);
                            }
                        }
                    }
                    mEpgListAdapter = new EpgExpandableAdapter(mContext, cardData, date, date, 0, mEpgListView);
                    mEpgListAdapter.addData(cardData);
                    mEpgListView.setAdapter(mEpgListAdapter);
                    mEpgListView.setVisibility(View.VISIBLE);
                    noResTxt.setVisibility(View.GONE);
                } else {
                    mEpgListView.setVisibility(View.GONE);
                    noResTxt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void OnOnlineError(Throwable error, int errorCode) {
                mProgressBar.setVisibility(View.INVISIBLE);
                // A list already shown stays; only an empty screen gets the no-results text.
                if (mEpgListView.getExpandableListAdapter() == null) {
                    mEpgListView.setVisibility(View.GONE);
                    noResTxt.setVisibility(View.VISIBLE);
                }
            }
        });
        // isItPlayable is set by the group click listener, which the list calls before it expands
        // a group, so it refers to the row just tapped. Example: with group 2 open, tapping
        // non-playable group 5 collapses 2 and stores 5. Tapping a playable row leaves the
        // previous group open.
        mEpgListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (previousItem != -1 && groupPosition != previousItem && !isItPlayable) {
                    mEpgListView.collapseGroup(previousItem);
                }
                previousItem = groupPosition;
            }
        });
        mEpgListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                View mStatusTv = v.findViewById(R.id.channel_status_txt);
                // The row's status view must carry a Boolean tag; a null tag makes this unboxing
                // throw NullPointerException.
                isItPlayable = (Boolean) mStatusTv.getTag();
                if (isItPlayable) {
                    // The channel id is read from the adapter before onBackPressed takes the user
                    // off this screen, and the PlayLiveTv event carries it to subscribers on the
                    // bus.
                    String liveChannelId = mEpgListAdapter.getChannelId();
                    getActivity().onBackPressed();
                    ScopedBus.getInstance().post(new PlayLiveTv(liveChannelId));
                } else {
                    LogUtils.debug("CantBePlayed", "");
                }
                // Returning false lets the list expand or collapse the tapped group as usual,
                // which in turn runs the expand listener above.
                return false;
            }
        });
    }

    /**
     * Shared by the two listeners: previousItem is the last expanded group, -1 until the first
     * expansion, and isItPlayable is the flag of the last tapped group.
     */
    int previousItem = -1;
    boolean isItPlayable = false;


    /**
     * Returns a map keyed by position in cardData. An item with no image list, or whose matching
     * thumbnail has no link, maps to null. An item whose images hold no matching thumbnail gets no
     * key, so get returns null in all three cases and only containsKey tells the last one apart.
     */
    private HashMap<Integer, String> addChannelData(List<CardData> cardData) {
        HashMap<Integer, String> imageTag = new HashMap<>();
        for (int i = 0; i < cardData.size(); i++) {
            CardData data = cardData.get(i);
            if (data.images != null && data.images.values != null && data.images.values.size() > 0) {
                // only the first mdpi 250x375 thumbnail counts; no entry when there is none
                for (CardDataImagesItem thumbImg : data.images.values) {
                    if (thumbImg.type != null && thumbImg.type.equalsIgnoreCase("thumbnail")
                            && thumbImg.profile != null && thumbImg.profile.equalsIgnoreCase("mdpi")
                            && thumbImg.resolution != null && thumbImg.resolution.equalsIgnoreCase("250x375")) {
                        if (thumbImg.link != null) {
                            imageTag.put(i, thumbImg.link);
                        } else {
                            imageTag.put(i, null);
                        }
                        break;
                    }
                }
            } else {
                imageTag.put(i, null);
            }

        }
        return imageTag;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 5 with 5 visible gives 10, and with 10 rows in total the last row
        // is on screen. An empty list, with a total of 0, never triggers a load.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && (totalItemCount != 0) && (!flag_loading)) {
            flag_loading = true;
            fetchEpgData(true);
        }
    }

    private void showChannelEpg(CardData cardData) {
        // With no card or no globalServiceId, only the static isChannelOpen is cleared, which
        // affects every instance.
        if (cardData != null && cardData.globalServiceId != null) {
            MainActivity activity = (MainActivity) getActivity();
            Bundle bundle = new Bundle();
        } else {
            isChannelOpen = false;
        }
    }

}
