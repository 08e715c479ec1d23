/*
 * Leanback row presenter that builds the full-width details overview and tints it by the
 * fragment's category. The holder method inflates the layout, links the holder's row holder back
 * to it and to this presenter, rounds the frame's corners and installs the a1_2 and key listeners.
 * It then picks two background colors: the action strip and the details frame each get a TV-show
 * color when the category equals "TV Shows" and a default color otherwise.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.a1_2;
import androidx.leanback.widget.c1_2;
import androidx.leanback.widget.l3_2;
import androidx.leanback.widget.p0_2;
import androidx.leanback.widget.u1_2;

import com.suntv.sunnxt.R;

import helpers.JsonStore;
import app.tv.presenters.MovieDetailPresenter;
import res.DimenIds;
import res.LayoutIds;

public final class DetailsPresenter extends androidx.leanback.widget.d1_2 {

    public final DetailsFragment fragment;

    /**
     * The MovieDetailPresenter goes to the superclass; the fragment is kept only to read its
     * category and resources when holders are created.
     */
    public DetailsPresenter(DetailsFragment fragment, MovieDetailPresenter movieDetailPresenter) {
        super(movieDetailPresenter);
        this.fragment = fragment;
    }

    @Override
    public final l3_2 i(ViewGroup viewGroup) {
        // Passing false makes the parent supply layout params only; the inflated view is not
        // attached to it here.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.lb_fullwidth_details_overview, viewGroup, false);
        c1_2 viewHolder = new c1_2(this, inflate, e, f);
        p0_2 rowViewHolder = viewHolder.s;
        // Both back-links on the row holder are set before C runs.
        rowViewHolder.c = viewHolder;
        rowViewHolder.b = this;
        C(viewHolder, 0);
        viewHolder.u = new a1_2(this, viewHolder);
        FrameLayout frameLayout = viewHolder.o;
        // Rounds the frame's outline with the leanback corner radius dimension, converted to
        // pixels.
        JsonStore.applyRoundedOutline(frameLayout.getResources().getDimensionPixelSize(DimenIds.lb_rounded_rect_corner_radius), frameLayout);
        // When c is false the frame's foreground drawable is removed.
        if (!c) {
            frameLayout.setForeground(null);
        }
        u1_2 onUnhandledKeyListener = new u1_2(viewHolder, 2);
        viewHolder.q.setOnUnhandledKeyListener(onUnhandledKeyListener);
        View findViewById = inflate.findViewById(R.id.details_overview_actions_background);
        // Default color; only a category exactly equal to "TV Shows" (case-sensitive) switches it,
        // and a null category keeps the default.
        int i = R.color.detail_view_actionbar_background;
        DetailsFragment detailsFragment = this.fragment;
        if (detailsFragment.category != null) {
            if (detailsFragment.category.equals("TV Shows")) {
                i = R.color.detail_view_actionbar_background_tv_shows;
            }
        }
        // Reading colors through getActivity() and getResources() needs the fragment attached to
        // an activity when the holder is created.
        findViewById.setBackgroundColor(detailsFragment.getActivity().getResources().getColor(i));

        // Same category test as above, applied to the details frame instead of the action strip.
        int backgroundColor = R.color.detail_view_background;
        DetailsFragment detailsFragment2 = this.fragment;

        if (detailsFragment2.category != null) {
            if (detailsFragment2.category.equals("TV Shows")) {
                backgroundColor = R.color.detail_view_background_tv_shows;
            }
        }
        inflate.findViewById(R.id.details_frame).setBackgroundColor(detailsFragment2.getResources().getColor(backgroundColor));

        return viewHolder;
    }
}
