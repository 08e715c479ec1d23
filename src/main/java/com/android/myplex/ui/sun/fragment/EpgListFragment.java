/*
 * Builds the schedule screen for all channels. onCreateView wires the toolbar navigation and the
 * floating button to go back, then requests the channel list through EPGList. A response that
 * arrives while the fragment is attached goes to fillEPGData, which sets up a pager backed by
 * EpgCounterPagerAdapter, its tab strip, and a vertical list of seven day labels beginning today.
 * The pager opens on the channel whose globalServiceId equals channelId, and each page change
 * sends analytics. onStop reports a reminder-not-set event when the reminder flag is not raised.
 */
package com.android.myplex.ui.sun.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.ui.adapters.AdapeterDaysForEPG;
import com.android.myplex.ui.adapters.EpgCounterPagerAdapter;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.epg.EPGList;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pageslidingstrip.PagerSlidingTabStrip;

import viewpagerindicator.CustomViewPager;

public class EpgListFragment extends BaseFragment {

    final String TAG = "EPGLIST";
    boolean isLocalLanguageSelected = true;
    private String channelId;
    private EPGList epgList;
    View view;

    public EpgListFragment() {
    }

    /**
     * Passes the bundle through setArguments so the platform keeps it when it recreates the
     * fragment.
     */
    public static EpgListFragment newInstance(Bundle bundle) {
        EpgListFragment epgListFragment = new EpgListFragment();
        epgListFragment.setArguments(bundle);
        return epgListFragment;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * channelId picks the pager's first page in fillEPGData, so it has to be set before the
     * response arrives.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.epg_list, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.schedule));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.popup_fade_in);
        fab.setAnimation(anim);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Started after view is assigned, because fillEPGData looks up the pager and indicators
        // inside view.
        fetchEPGList();
        return view;
    }

    private void fetchEPGList() {
        String date = Util.getYYYYMMDD(new Date());
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Hour, minute and second are not zero-padded: at 9:05:03 local time the suffix is
        // "T9:5:3Z", appended straight after the date string.
        String timestamp = "T" + hour + ":" + minute + ":" + second + "Z";
        String filterkey = date + timestamp;
        EPGList.Params params = new EPGList.Params(filterkey, "epgstatic", "mdpi", 100, 1, "siblingOrder", "", "", "", "", false, h.Y().aB());
        epgList = new EPGList(params, new APICallback<CardResponseData>() {
            @Override
            public void onResponse(APIResponse<CardResponseData> response) {
                // Skips responses that arrive after the fragment is detached, since fillEPGData
                // needs the view, the child fragment manager and resources.
                if (isAdded()) {
                    LogUtils.debug(TAG, "success: " + response.body());

                    if (response != null) {
                        if (response.body() != null) {
                            List<CardData> epgData = response.body().results;
                            fillEPGData(epgData);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                LogUtils.debug(TAG, "Failed: " + t);
            }
        });
        APIService.getInstance().execute(epgList);
    }

    EpgCounterPagerAdapter mAdapter;

    private void fillEPGData(final List<CardData> epgData) {
        try {
            // Index i is today plus i days, so on a Friday the labels run from Friday to Thursday.
            String[] allDays = new String[7];
            for (int i = 0; i < allDays.length; i++) {
                String dayOfWeek = getNameOfDayOfWeek(i);
                allDays[i] = dayOfWeek;
            }
            List<String> dateSelectionList = new ArrayList<>();
            for (int i = 0; i < allDays.length; i++) {
                dateSelectionList.add(allDays[i]);
            }
            int selectedChannel = 0;
            // There is no break, so the last matching channel wins. With no match or a null
            // channelId the pager stays on page 0.
            for (int i = 0; i < epgData.size(); i++) {
                if (channelId != null && channelId.equals(epgData.get(i).globalServiceId)) {
                    selectedChannel = i;
                }
            }

            CustomViewPager mPager = (CustomViewPager) view.findViewById(R.id.pager);
            PagerSlidingTabStrip mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.days_indicator);

            // The child fragment manager is used because the pager's pages live inside this
            // fragment.
            mAdapter = new EpgCounterPagerAdapter(getChildFragmentManager(), epgData, mContext, 0);

            mPager.setAdapter(mAdapter);
            mIndicator.setViewPager(mPager);

            AdapeterDaysForEPG adapter = new AdapeterDaysForEPG(mContext, dateSelectionList);
            adapter.setmAdapter(mAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(adapter);

            // Set style
            Typeface type = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
            mIndicator.setTypeface(type, 0);

            // Runs after setAdapter so the pager has pages to select.
            mPager.setCurrentItem(selectedChannel);
            // The tab strip forwards the page changes it receives from the pager to this listener.
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    LogUtils.debug("EPG", "mViewPager: onPageSelected() position:"
                            + position);
                    // position indexes epgData. The Mixpanel count below is incremented even when
                    // that entry is null.
                    if (epgData != null && epgData.get(position) != null) {
                        Analytics.createEventGA("browse",
                                "browse tv channel epg", epgData.get(position).globalServiceName, 1L);
                    }
                    Analytics.mixpanelIncrementPeopleProperty("epg browsed");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            LogUtils.debug(TAG, "fillEPGData failed: " + e);
        }
    }

    public String getNameOfDayOfWeek(int days) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.add(Calendar.DAY_OF_YEAR, days);
        // Locale.ENGLISH keeps the short name in the range "Sun" to "Sat" on every device, so the
        // comparisons below hold, and the match is swapped for the app's localized string.
        // Example: 2 days after a Friday gives "Sun" and returns R.string.sunday. A name that
        // matches none comes back unchanged.
        String day = calendar1.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
        if (day.equalsIgnoreCase("Sun")) {
            return getString(R.string.sunday);
        } else if (day.equalsIgnoreCase("Mon")) {
            return getString(R.string.monday);
        } else if (day.equalsIgnoreCase("Tue")) {
            return getString(R.string.tuesday);
        } else if (day.equalsIgnoreCase("Wed")) {
            return getString(R.string.wednesday);
        } else if (day.equalsIgnoreCase("Thu")) {
            return getString(R.string.thursday);
        } else if (day.equalsIgnoreCase("Fri")) {
            return getString(R.string.friday);
        } else if (day.equalsIgnoreCase("Sat")) {
            return getString(R.string.saturday);
        }
        return day;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Each time the screen stops without the global reminder flag set, an analytics event
        // records "no" for the reminder, with "na" for its content and time.
        if (!ApplicationController.IS_EPG_REMINDER_SET) {
            Map<String, String> mixpanelReminderSetParams = new HashMap<String, String>();
            mixpanelReminderSetParams.put("Reminder Content", "na");
            mixpanelReminderSetParams.put("Reminder Set", "no");
            mixpanelReminderSetParams.put("Reminder Time", "na");
            Analytics.fireEpgReminderEvents(mixpanelReminderSetParams);
        }

    }
}
