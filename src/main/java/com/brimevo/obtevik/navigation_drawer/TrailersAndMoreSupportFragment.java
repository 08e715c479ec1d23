package com.brimevo.obtevik.navigation_drawer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.HeaderPivotListener;
import androidx.leanback.app.p_2;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderFocusHighlight;
import androidx.recyclerview.widget.RecyclerView;

import header.HeaderData;
import header.HeaderItem;
import app.header.FragmentListener;
import app.header.RowViewHolder;
import header.TrailersHeaderPresenter;

import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

/**
 * Section header column for the trailers screen. Selecting a title loads the matching list into
 * the activity's recycler view.
 */
public class TrailersAndMoreSupportFragment extends p_2 {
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
        // A different selector is installed only when it changes, and n() then reattaches the
        // selection listener.
        if (d != selector) {
            d = selector;
            n();
        }

        g_2.defaultSelector = new HeaderFocusHighlight();
    }

    @Override
    public final int e() {
        return R.layout.tandm_header_support_fragment;
    }

    @Override
    public final VerticalGridView d(View view) {
        return (VerticalGridView) view.findViewById(R.id.tandm_title_headers);
    }

    @Override
    public final void f(RecyclerView.ViewHolder viewHolder, int position) {
        // No list is loaded until trailersActivity is set.
        if (trailersActivity == null)
            return;
        if (viewHolder == null || position < 0)
            return;
        HeaderItem firstElement = ((HeaderItem) (((RowViewHolder) viewHolder).item));
        TrailersAndMoreActivity activity = attachedActivity;
        // Titles are matched case-insensitively against "Trailers", "Songs" and "Extras". Any
        // other title leaves the current list in place.
        if (activity.tabTitles.get(position).equalsIgnoreCase("Trailers")) {
            activity.setupRecyclerView(activity.trailersList);
        } else if (activity.tabTitles.get(position).equalsIgnoreCase("Songs")) {
            activity.setupRecyclerView(activity.songsList);
        } else if (activity.tabTitles.get(position).equalsIgnoreCase("Extras")) {
            activity.setupRecyclerView(activity.extrasList);
        }
    }

    @Override
    public final void n() {
        // Reattaches the listener after every n() call, including those from the constructor and
        // populateTitles.
        super.n();
        g_2.listener = itemSelectedListener;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (c == null) {
            return;
        }
        final Drawable background = c.getBackground();
        int rootBackgroundColor = Color.TRANSPARENT;
        // Only a plain color background is copied. The gradient fades from transparent to that
        // color.
        if (background instanceof ColorDrawable) {
            rootBackgroundColor = ((ColorDrawable) background).getColor();
            View rootView = getView().findViewById(R.id.browse_headers_root);
            Drawable rootViewBg = rootView.getBackground();
            if (rootViewBg instanceof GradientDrawable) {
                // Mutating first keeps the change off other views that share the drawable.
                rootViewBg.mutate();
                ((GradientDrawable) rootViewBg).setColors(new int[]{Color.TRANSPARENT, rootBackgroundColor });
            }
        }
        populateTitles();
    }

    /**
     * Each title becomes one header whose id is its index in sectionTitles.
     */
    public final void populateTitles(){
        if(sectionTitles != null && sectionTitles.size() > 0){
            ListRowPresenter rowPresenter = new ListRowPresenter(2);
            rowsAdapter = new ArrayObjectAdapter(rowPresenter);
            for (int i = 0; i < sectionTitles.size(); i++) {
                HeaderData creative = new HeaderData(i, (String) sectionTitles.get(i));
                rowsAdapter.add(new HeaderItem(creative));
            }
            if (b != rowsAdapter) {
                b = rowsAdapter;
                m(0);
                n();
            }

        }
        // Runs even when sectionTitles is null or empty.
        m(0);
    }
}
