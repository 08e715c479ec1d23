package com.brimevo.obtevik.ui.activity;

import android.view.ViewGroup;

import androidx.leanback.widget.e4_2;
import androidx.leanback.widget.l3_2;
import androidx.leanback.widget.o2_2;
import androidx.leanback.widget.p2;
import androidx.leanback.widget.r_2;

import com.suntv.sunnxt.R;

/**
 * Presenter for the details rows that keeps the first row aligned just below the details actions
 * area instead of centring it.
 */
public final class DetailsOverviewPresenter extends o2_2 {
    @Override
    public final e4_2 B() {
        e4_2 options = new e4_2();
        options.a = 12;
        return options;
    }

    @Override
    public final l3_2 i(ViewGroup viewGroup) {
        l3_2 viewHolder = super.i(viewGroup);
        // Pin the row to the top edge, offset by the height of the details actions.
        r_2 gridView = ((p2) viewHolder.a).getGridView();
        gridView.setWindowAlignment(1);
        gridView.setWindowAlignmentOffsetPercent(0.0f);
        // The offset comes from a dimension resource, so it is in pixels scaled for the device
        // density.
        gridView.setWindowAlignmentOffset(viewGroup.getResources().getDimensionPixelSize(R.dimen.lb_details_overview_actions_height));
        // A percent of 0 aligns each item by its own top edge, so that edge lands exactly at the
        // window offset.
        gridView.setItemAlignmentOffsetPercent(0.0f);
        return viewHolder;
    }

    public DetailsOverviewPresenter(int i) {
        super(i);
    }
}
