/*
 * Shows the user's downloaded items in one list with four filter tabs (all, movies, TV shows,
 * music videos) and prunes items whose offline license is no longer valid. onCreateView loads the
 * stored download list through loadDownloadedData and sorts it into four shared lists in
 * updateDownloadList. It then gives the full list to a single AdapterForDownloads and calls
 * updateOfflineMovies, which removes expired entries from the download manager and writes the
 * pruned list back. Each tab click rebuilds the four lists when the adapter reports that
 * refreshing is needed, passes the chosen list to the adapter and recolours the tabs. onDetach
 * keeps the adapter's download percentage for the next view.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.model.CacheManager;
import com.android.myplex.ui.adapters.AdapterForDownloads;
import com.android.myplex.utils.DownloadUtil;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.UiUtil;
import com.android.myplex.utils.Util;
import com.obtevik.c.k;
import com.obtevik.model.CardDownloadData;
import com.obtevik.model.CardDownloadedDataList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentDownloadedMovies extends BaseFragment {
    /**
     * One adapter serves all four tabs; each tab handler passes its own list to it through add()
     * instead of creating a new adapter.
     */
    AdapterForDownloads adapterForDownloads;
    CacheManager mCacheManager = new CacheManager();
    /**
     * downloads holds every stored entry and the other three hold subsets chosen by ItemType; all
     * four are created once in onCreateView and afterwards only cleared and refilled by
     * updateDownloadList, so the tab handlers keep valid references.
     */
    private List<CardDownloadData> downloadedMovies, downloads, downloadedTvShows, downloadedMusic;
    private CardDownloadedDataList downloadedData;
    private ListView movies;
    /**
     * Set from the adapter in onDetach and passed to the adapter constructor in onCreateView.
     */
    private float downloadPercentage;
    private View rootView;
    private Toolbar toolbar;
    private ImageView coming;
    private TextView no_data, allText, moviesText, tvShowsText, musicText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext must be assigned before initViews, which uses it for the toolbar title font and
        // colour.
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        // Registering a listener makes the root view clickable, so taps on empty areas are
        // consumed by this view; the listener itself only logs.
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.debug("FragmentDownloadedMovies", "Clicked");
                    }
                }
        );

        // initViews has to run before createTabEffect and the tab colouring below, which use the
        // text views it looks up.
        initViews();
        // The lists are created before anything loads data, because updateDownloadList clears them
        // before filling them.
        downloadedMovies = new ArrayList<>();
        downloads = new ArrayList<>();
        downloadedTvShows = new ArrayList<>();
        downloadedMusic = new ArrayList<>();
        downloadedData = loadDownloadedData();
        // The adapter starts with getDummyList's single element; the real contents are given to it
        // through add() a few lines below.
        adapterForDownloads = new AdapterForDownloads(mContext, getDummyList(), downloadPercentage);
        // A null result means loading failed and an empty map means nothing is stored; both show
        // the placeholder image and text and leave downloads empty.
        if (downloadedData == null || downloadedData.mDownloadedList.size() == 0) {
            coming = (ImageView) rootView.findViewById(R.id.coming_soon);
            no_data = (TextView) rootView.findViewById(R.id.no_data_text);
            coming.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.VISIBLE);
        } else {
            updateDownloadList();
        }
        movies = (ListView) rootView.findViewById(R.id.listview_movies);
        // init adapter
        adapterForDownloads.add(downloads);
        movies.setAdapter(adapterForDownloads);
        createTabEffect();
        allText.setBackgroundColor(getResources().getColor(R.color.white));
        allText.setTextColor(getResources().getColor(R.color.black));
        //Removing downloaded items whose offline license is no longer valid
        updateOfflineMovies();
        // Records a page-browsed analytics event with the page name converted to lower case.
        Map<String, String> events = new HashMap<String, String>();
        events.put("Page Browsed", Analytics.convertToLowerCase("downloads"));
        Analytics.fireOthersBrowsedvents(events);
        return rootView;
    }

    /**
     * Clears the four lists and reloads the stored data so that repeated calls never add
     * duplicates. Every entry goes into downloads and into at most one filtered list, matched
     * case-insensitively on ItemType: "movie" goes to movies, "vodchannel" or "vod" goes to TV
     * shows unless publishingHouseID is 46, and "musicvideo" goes to music. Example: a "VOD" item
     * with publishingHouseID 46 appears only under All.
     */
    private void updateDownloadList() {
        downloadedMovies.clear();
        downloadedTvShows.clear();
        downloads.clear();
        downloadedMusic.clear();
        // Reloaded instead of reusing the field, so a refresh triggered by a tab click sees the
        // stored state at that moment rather than the copy read in onCreateView.
        downloadedData = loadDownloadedData();
        for (Map.Entry<String, CardDownloadData> entry : downloadedData.mDownloadedList.entrySet()) {
            CardDownloadData cardData = downloadedData.mDownloadedList.get(entry.getKey());
            downloads.add(cardData);
            if (cardData.ItemType.equalsIgnoreCase("movie")) {
                downloadedMovies.add(cardData);
            }
            if ((cardData.ItemType.equalsIgnoreCase("vodchannel") || cardData.ItemType.equalsIgnoreCase("vod")) && cardData.publishingHouseID != 46) {
                downloadedTvShows.add(cardData);
            }
            if (cardData.ItemType.equalsIgnoreCase("musicvideo")) {
                downloadedMusic.add(cardData);
            }
        }
    }

    /**
     * Looks up the toolbar and the tab and placeholder views from rootView, so rootView must
     * already be inflated.
     */
    private void initViews() {
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(UiUtil.getFormattedFont(getString(R.string.downloads), mContext));
        coming = (ImageView) rootView.findViewById(R.id.coming_soon);
        no_data = (TextView) rootView.findViewById(R.id.no_data_text);
        setToolbarBackAndColour(toolbar);
        allText = (TextView) rootView.findViewById(R.id.allText);
        moviesText = (TextView) rootView.findViewById(R.id.moviesText);
        tvShowsText = (TextView) rootView.findViewById(R.id.tvShowsText);
        musicText = (TextView) rootView.findViewById(R.id.musicText);
    }

    /**
     * Wires the four tabs with one pattern. Rebuild the lists if the adapter asks, paint the
     * clicked tab white with black text and hide the placeholder. Then either show the list with
     * that tab's data or show the placeholder when that data is empty, and paint the other three
     * tabs black with white text. No selected tab is stored, so each handler must reset all three
     * other tabs itself.
     */
    private void createTabEffect() {
        moviesText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rebuild happens before the size check so that both the emptiness
                        // test and the adapter use the reloaded lists.
                        if (adapterForDownloads.isRefreshingNeeded()) {
                            updateDownloadList();
                        }
                        moviesText.setBackgroundColor(getResources().getColor(R.color.white));
                        moviesText.setTextColor(getResources().getColor(R.color.black));
                        // The placeholder is hidden first and shown again only in the empty
                        // branch, so switching from an empty tab to a filled one clears it.
                        coming.setVisibility(View.GONE);
                        no_data.setVisibility(View.GONE);
                        if (downloadedMovies.size() != 0) {
                            movies.setVisibility(View.VISIBLE);
                            adapterForDownloads.add(downloadedMovies);
                        } else {
                            movies.setVisibility(View.GONE);
                            coming.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        allText.setBackgroundColor(getResources().getColor(R.color.black));
                        allText.setTextColor(getResources().getColor(R.color.white));
                        tvShowsText.setBackgroundColor(getResources().getColor(R.color.black));
                        tvShowsText.setTextColor(getResources().getColor(R.color.white));
                        musicText.setBackgroundColor(getResources().getColor(R.color.black));
                        musicText.setTextColor(getResources().getColor(R.color.white));
                    }
                });
        allText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterForDownloads.isRefreshingNeeded()) {
                            updateDownloadList();
                        }
                        allText.setBackgroundColor(getResources().getColor(R.color.white));
                        allText.setTextColor(getResources().getColor(R.color.black));
                        coming.setVisibility(View.GONE);
                        no_data.setVisibility(View.GONE);
                        if (downloads.size() != 0) {
                            movies.setVisibility(View.VISIBLE);
                            adapterForDownloads.add(downloads);
                        } else {
                            movies.setVisibility(View.GONE);
                            coming.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        moviesText.setBackgroundColor(getResources().getColor(R.color.black));
                        moviesText.setTextColor(getResources().getColor(R.color.white));
                        tvShowsText.setBackgroundColor(getResources().getColor(R.color.black));
                        tvShowsText.setTextColor(getResources().getColor(R.color.white));
                        musicText.setBackgroundColor(getResources().getColor(R.color.black));
                        musicText.setTextColor(getResources().getColor(R.color.white));
                    }
                });
        tvShowsText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterForDownloads.isRefreshingNeeded()) {
                            updateDownloadList();
                        }
                        tvShowsText.setBackgroundColor(getResources().getColor(R.color.white));
                        tvShowsText.setTextColor(getResources().getColor(R.color.black));
                        coming.setVisibility(View.GONE);
                        no_data.setVisibility(View.GONE);
                        if (downloadedTvShows.size() != 0) {
                            movies.setVisibility(View.VISIBLE);
                            adapterForDownloads.add(downloadedTvShows);
                        } else {
                            movies.setVisibility(View.GONE);
                            coming.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        moviesText.setBackgroundColor(getResources().getColor(R.color.black));
                        moviesText.setTextColor(getResources().getColor(R.color.white));
                        allText.setBackgroundColor(getResources().getColor(R.color.black));
                        allText.setTextColor(getResources().getColor(R.color.white));
                        musicText.setBackgroundColor(getResources().getColor(R.color.black));
                        musicText.setTextColor(getResources().getColor(R.color.white));
                    }
                });

        musicText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterForDownloads.isRefreshingNeeded()) {
                            updateDownloadList();
                        }
                        musicText.setBackgroundColor(getResources().getColor(R.color.white));
                        musicText.setTextColor(getResources().getColor(R.color.black));
                        coming.setVisibility(View.GONE);
                        no_data.setVisibility(View.GONE);
                        if (downloadedMusic.size() != 0) {
                            movies.setVisibility(View.VISIBLE);
                            adapterForDownloads.add(downloadedMusic);
                        } else {
                            movies.setVisibility(View.GONE);
                            coming.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                        moviesText.setBackgroundColor(getResources().getColor(R.color.black));
                        moviesText.setTextColor(getResources().getColor(R.color.white));
                        allText.setBackgroundColor(getResources().getColor(R.color.black));
                        allText.setTextColor(getResources().getColor(R.color.white));
                        tvShowsText.setBackgroundColor(getResources().getColor(R.color.black));
                        tvShowsText.setTextColor(getResources().getColor(R.color.white));
                    }
                });
    }

    /**
     * Returns the object k.a gives for the configured downloadCardsPath, cast to
     * CardDownloadedDataList. Any exception, including a failed cast, is printed and becomes null,
     * which onCreateView treats the same as an empty list.
     */
    private CardDownloadedDataList loadDownloadedData() {
        CardDownloadedDataList downloadedData;
        try {
            downloadedData = (CardDownloadedDataList) k.a(ApplicationController.getApplicationConfig().downloadCardsPath);
        } catch (Exception e) {
            e.printStackTrace();
            downloadedData = null;
        }
        return downloadedData;
    }

    /**
     * Gives the toolbar a white title and a back icon; tapping the icon forwards to the host
     * activity's onBackPressed.
     */
    public void setToolbarBackAndColour(Toolbar toolbar) {
        toolbar.setTitleTextColor(mContext.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * new CardDownloadData[1] has one null slot, so the returned list holds exactly one null
     * element; it serves only as the adapter's initial contents.
     */
    private List<CardDownloadData> getDummyList() {
        List<CardDownloadData> data = new ArrayList<CardDownloadData>();
        Collections.addAll(data, new CardDownloadData[1]);
        return data;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Invalidates the adapter and releases its wave view, then stores its downloaded percentage
     * for the adapter built in the next onCreateView. This relies on onCreateView having run,
     * since that is where adapterForDownloads is created.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        adapterForDownloads.notifyDataSetInvalidated();
        adapterForDownloads.destroyWaveView();
        downloadPercentage = adapterForDownloads.getDownloadedPercentage();
    }

    /**
     * Forwards connectivity to the adapter only when the adapter exists and reports rows; before
     * onCreateView, or with a zero count, the call does nothing.
     */
    public void connectionState(boolean internetConnected) {
        if (adapterForDownloads != null && adapterForDownloads.getCount() != 0)
            adapterForDownloads.setConnected(internetConnected);
    }

    /**
     * Reloads the stored list and copies its entries, in map iteration order, into
     * cardDownloadData. For each entry whose offline license check by title and cardId fails, it
     * removes the three download-manager ids, the key files and the map entry. The pruned list
     * replaces ApplicationController.sDownloadList and is handed to k.a with downloadCardsPath. An
     * exception anywhere is printed and skips every later step, including that final hand-off.
     */
    private void updateOfflineMovies() {
        CardDownloadedDataList downloadedDataList;
        // The loop indexes this separate list rather than the map, so removing map entries inside
        // the loop does not disturb the iteration.
        List<CardDownloadData> cardDownloadData = new ArrayList<CardDownloadData>();
        // Returns before anything is read or removed, because getSystemService below needs the
        // context.
        if (mContext == null) {
            LogUtils.error("DELETE, CONTEXT NULL", "Null Context");
            return;
        }
        try {
            downloadedDataList = (CardDownloadedDataList) k.a(ApplicationController.getApplicationConfig().downloadCardsPath);

            if (downloadedDataList != null) {
                if (downloadedDataList.mDownloadedList.size() != 0) {
                    for (Map.Entry<String, CardDownloadData> entry : downloadedDataList.mDownloadedList.entrySet()) {
                        cardDownloadData.add(downloadedDataList.mDownloadedList.get(entry.getKey()));
                    }
                }
            }
            // the count is taken once, as entries are removed from the map inside the loop
            for (int i = 0, count = downloadedDataList.mDownloadedList.size(); i < count; i++) {
                CardDownloadData data = cardDownloadData.get(i);
                android.app.DownloadManager downloadManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                if (!Util.isOffliceLicenseValid(data.title, data.cardId)) {
                    downloadManager.remove(data.mDownloadId);
                    downloadManager.remove(data.mVideoDownloadId);
                    // The key path is built from the external storage root, then sun/movies/, then
                    // the lowercased title, then metaK.
                    DownloadUtil.removeKeys(Environment.getExternalStorageDirectory() + File.separator + "sun/movies/" + data.title.toLowerCase() + File.separator + "metaK");
                    downloadManager.remove(data.mAudioDownloadId);
                    // The map is keyed by cardId, so this drops the expired entry from what is
                    // written back.
                    downloadedDataList.mDownloadedList.remove(data.cardId);
                    LogUtils.error("DELETE MOVIES FUNCTION", "Content Deleated" + data.cardId);
                }
            }
            ApplicationController.sDownloadList = downloadedDataList;
            k.a(downloadedDataList, ApplicationController.getApplicationConfig().downloadCardsPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
