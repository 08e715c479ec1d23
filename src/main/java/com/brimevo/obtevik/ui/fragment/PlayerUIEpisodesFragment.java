/*
 * Shows a single row of episode cards inside the player, built on a leanback rows fragment.
 * onViewCreated takes the vertical grid, attaches a focus listener and shifts the grid down. The
 * static populateEpisodes fills the fragment from a list of CardData: it replaces the rows
 * adapter, collects qualifying items into videos, installs selection and click listeners and adds
 * one titled row holding every item. openContent starts a details or playback activity for a card,
 * and excludeAndSort drops one item and orders the rest.
 */
package com.brimevo.obtevik.ui.fragment;

import android.animation.AnimatorSet;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.display.PlaybackUtils;
import app.profile.CenteredGridPresenter;
import app.profile.GenreHeaderPresenter;
import app.tv.presenters.CardPresenter;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.Const;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import push.CompositeCallback;

public class PlayerUIEpisodesFragment extends androidx.leanback.app.RowsSupportFragment {

    public VerticalGridView gridView;
    public ArrayObjectAdapter rowsAdapter;
    public PlaybackControlsFragment controlsFragment;
    /**
     * Filled by populateEpisodes with video items whose publishing house id equals
     * Const.EPISODE_AND_MUSIC_PUBLISHINGHOUSEID. This class never clears it, so repeated calls
     * append.
     */
    public final ArrayList videos;
    public final obtevikAPI apiClient;
    public int currentPage = 1;

    public PlayerUIEpisodesFragment() {
        new ArrayList<>();
        new ArrayList<>();
        videos = new ArrayList<>();
        apiClient = obtevikAPI.getInstance();
        new AnimatorSet();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = getVerticalGridView();
        gridView.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusLogListener());
        // Runs after gridView is assigned, because hideGrid animates that field.
        hideGrid();
    }


    public void openContent(CardData content, View view) {
        ObtevikPrefs.getInstance().clearBackPressed();
        // Shared-element options are built from the clicked view, but only the details path passes
        // them to startActivityForResult.
        Bundle bundle = ((ActivityOptions) CompositeCallback.forSharedElement(getActivity(), view).target).toBundle();
        // Items that are not live, video or music video open the details screen labelled
        // "Carousel" and "Similar Content". Any exception there is printed and dropped, leaving
        // this screen shown.
        if (!content.isLive() && !content.isVideo() && !content.isMusicVideo()) {
            try {
                Intent intent = ContentDetailsActivityNew.createIntent(getActivity(), content, "Carousel", "Similar Content");
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(intent, 10, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Both paths use request code 10, so results cannot be told apart by code.
            startActivityForResult(VideoPlaybackActivity.createIntent(getActivity(), content, null, null, false, null, null), 10);
        }
    }

    public void hideGrid() {
        if (isAdded() && getActivity() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            // Moves the grid down by one sixteenth of the screen height using integer division;
            // for example, 1080 pixels gives 67. translationY is an absolute offset, so repeated
            // calls do not add up.
            gridView.animate().translationY(height / 16);
            if (this.getView() != null)
                getView().setBackground(null);
        }
    }

    public static void populateEpisodes(PlayerUIEpisodesFragment playerUIEpisodesFragment, ArrayList publishingHousePacks, String categoryDisplayName) {
        // An empty list returns before the adapter is replaced, so any previously shown row stays.
        if (publishingHousePacks.isEmpty()) return;
        CenteredGridPresenter gridPresenter = new CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, 0);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setSelectEffectEnabled(true);
        gridPresenter.setHeaderPresenter(new GenreHeaderPresenter());


        // Each call replaces the rows adapter, discarding rows from earlier calls.
        playerUIEpisodesFragment.rowsAdapter = new ArrayObjectAdapter(gridPresenter);

        playerUIEpisodesFragment.setAdapter(playerUIEpisodesFragment.rowsAdapter);
        for (int i = 0; i < publishingHousePacks.size(); i++) {
            CardData publishingHousePack = (CardData) publishingHousePacks.get(i);
            if (publishingHousePack.isVideo()) {
                // Every video item must have a non-null publishingHouse here.
                if(publishingHousePack.publishingHouse.publishingHouseId == Const.EPISODE_AND_MUSIC_PUBLISHINGHOUSEID) {
                    playerUIEpisodesFragment.videos.add(publishingHousePack);
                }
            }
        }

        playerUIEpisodesFragment.setOnItemViewSelectedListener(new PlayerEpisodesCallback(playerUIEpisodesFragment));
        playerUIEpisodesFragment.setOnItemViewClickedListener(new MultiTypeCallback(playerUIEpisodesFragment, 10));

        playerUIEpisodesFragment.rowsAdapter.notifyArrayItemRangeChanged(0, playerUIEpisodesFragment.rowsAdapter.size());

        CardPresenter cardPresenter = new CardPresenter();
        cardPresenter.setCardType(32);
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
        // The row gets every item in the list, not only those added to videos.
        for (int i = 0; i < publishingHousePacks.size(); i++) {
            CardData publishingHousePack = (CardData) publishingHousePacks.get(i);
            listRowAdapter.add(publishingHousePack);
        }
        if (listRowAdapter.size() > 0) {

            // The row gets header id 0 and the display name and is appended after any existing
            // rows.
            HeaderItem headerItem = new HeaderItem(0L, categoryDisplayName);
            playerUIEpisodesFragment.rowsAdapter.add(playerUIEpisodesFragment.rowsAdapter.size(), new ListRow(headerItem, listRowAdapter));
            playerUIEpisodesFragment.rowsAdapter.notifyArrayItemRangeChanged(0, playerUIEpisodesFragment.rowsAdapter.size());
        }
    }

    /**
     * Removes the first item whose _id matches rowsItem's _id ignoring case, changing the caller's
     * list. It then builds a TreeSet with EpisodeComparator(2), which orders the rest and drops
     * any the comparator treats as equal. For items [A, B, C] with rowsItem matching B, the
     * caller's list becomes [A, C] and a new sorted list is returned. A null rowsItem removes
     * nothing, and the loop stops after one removal, so index shifting never matters.
     */
    public static ArrayList excludeAndSort(CardData rowsItem, List items) {

        TreeSet ts = new TreeSet(new androidx.coordinatorlayout.widget.EpisodeComparator(2));
        for (int i = 0; i < items.size(); i++) {
            CardData item = (CardData) items.get(i);
            if (rowsItem != null && rowsItem._id.equalsIgnoreCase(item._id)) {
                items.remove(i);
                break;
            }
        }
        ts.addAll(items);


        return new ArrayList(ts);
    }

}
