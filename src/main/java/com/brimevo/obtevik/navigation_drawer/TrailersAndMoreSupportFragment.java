/*
 * Shows a vertical list of section titles for the trailers screen. When a title is selected, the
 * activity shows the list for that section. sectionTitles needs to be set before the view is
 * created, because onViewCreated builds one header row per title from it. Selection events arrive
 * through the listener that setAdapterAndSelection reattaches to the bridge adapter.
 */
package com.brimevo.obtevik.navigation_drawer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.HeaderPivotListener;
import androidx.leanback.app.BaseRowListFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderFocusHighlight;
import androidx.recyclerview.widget.RecyclerView;

import header.HeaderData;
import header.HeaderItem;
import app.header.FragmentListener;
import header.TrailersHeaderPresenter;

import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

public class TrailersAndMoreSupportFragment extends BaseRowListFragment {
    public TrailersAndMoreActivity attachedActivity;
    public TrailersAndMoreActivity trailersActivity;
    public ArrayList sectionTitles;
    public final HeaderPivotListener pivotListener = new HeaderPivotListener(2);

    public ArrayObjectAdapter rowsAdapter;
    public final FragmentListener itemSelectedListener = new FragmentListener(this, 1);

    public TrailersAndMoreSupportFragment() {
        super(1);
        TrailersHeaderPresenter trailersHeaderPresenter = new TrailersHeaderPresenter();

        ClassPresenterSelector selector = new ClassPresenterSelector();
        selector.addClassPresenter(Row.class, trailersHeaderPresenter);
        // A different selector is installed only when it changes, and setAdapterAndSelection() then reattaches the
        // selection listener.
        if (presenterSelector != selector) {
            presenterSelector = selector;
            setAdapterAndSelection();
        }

        bridgeAdapter.defaultSelector = new HeaderFocusHighlight();
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.tandm_header_support_fragment;
    }

    @Override
    public final VerticalGridView findGridViewFromRoot(View view) {
        return (VerticalGridView) view.findViewById(R.id.tandm_title_headers);
    }

    @Override
    public final void onRowSelected(RecyclerView.ViewHolder viewHolder, int position) {
        if (trailersActivity == null)
            return;
        if (viewHolder == null || position < 0)
            return;
        TrailersAndMoreActivity activity = attachedActivity;
        // The method returns unless trailersActivity is set, but the titles and lists are read
        // from attachedActivity, so both fields need to be assigned. The position indexes
        // tabTitles directly, so header rows must be in the same order as tabTitles. Matching is
        // case-insensitive, and any other title leaves the shown list as it is.
        if (activity.tabTitles.get(position).equalsIgnoreCase("Trailers")) {
            activity.setupRecyclerView(activity.trailersList);
        } else if (activity.tabTitles.get(position).equalsIgnoreCase("Songs")) {
            activity.setupRecyclerView(activity.songsList);
        } else if (activity.tabTitles.get(position).equalsIgnoreCase("Extras")) {
            activity.setupRecyclerView(activity.extrasList);
        }
    }

    @Override
    public final void setAdapterAndSelection() {
        // Reattaches the listener after every setAdapterAndSelection() call, including those from the constructor and
        // populateTitles.
        super.setAdapterAndSelection();
        bridgeAdapter.listener = itemSelectedListener;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (verticalGridView == null) {
            return;
        }
        final Drawable background = verticalGridView.getBackground();
        int rootBackgroundColor = Color.TRANSPARENT;
        // Only a solid grid background is copied into the root gradient, which then runs from
        // transparent to that color. mutate() keeps the change off other views that share the
        // drawable.
        if (background instanceof ColorDrawable) {
            rootBackgroundColor = ((ColorDrawable) background).getColor();
            View rootView = getView().findViewById(R.id.browse_headers_root);
            Drawable rootViewBg = rootView.getBackground();
            if (rootViewBg instanceof GradientDrawable) {
                rootViewBg.mutate();
                ((GradientDrawable) rootViewBg).setColors(new int[]{Color.TRANSPARENT, rootBackgroundColor });
            }
        }
        populateTitles();
    }

    /**
     * Builds a new adapter whose rows carry each title's index as id. The new adapter always
     * differs from the current one, so it is installed and the listener is reattached. With a null
     * or empty title list, nothing is built and only setSelectedPosition(0) runs.
     */
    public final void populateTitles(){
        if(sectionTitles != null && sectionTitles.size() > 0){
            ListRowPresenter rowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM);
            rowsAdapter = new ArrayObjectAdapter(rowPresenter);
            for (int i = 0; i < sectionTitles.size(); i++) {
                // Titles are cast to String, so every element of the raw list must be a String.
                HeaderData headerData = new HeaderData(i, (String) sectionTitles.get(i));
                rowsAdapter.add(new HeaderItem(headerData));
            }
            if (adapter != rowsAdapter) {
                adapter = rowsAdapter;
                setSelectedPosition(0);
                setAdapterAndSelection();
            }

        }
        setSelectedPosition(0);
    }
}
