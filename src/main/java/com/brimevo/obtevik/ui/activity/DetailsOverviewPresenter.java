/*
 * Lays out a leanback list row for the details screen: its items get shadow overlays with rounded
 * corners, and each row's horizontal grid aligns items to a fixed offset from its low edge instead
 * of centring them.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ListRowView;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ShadowOverlayHelper;

import com.suntv.sunnxt.R;

public final class DetailsOverviewPresenter extends ListRowPresenter {
    @Override
    public final ShadowOverlayHelper.Options createShadowOverlayOptions() {
        ShadowOverlayHelper.Options options = new ShadowOverlayHelper.Options();
        // Only the corner radius is set, to 12; every other overlay option keeps its default.
        options.roundedCornerRadius(12);
        return options;
    }

    @Override
    public final RowPresenter.ViewHolder createRowViewHolder(ViewGroup viewGroup) {
        RowPresenter.ViewHolder viewHolder = super.createRowViewHolder(viewGroup);
        // Pin the row to the top edge, offset by the height of the details actions.
        HorizontalGridView gridView = ((ListRowView) viewHolder.view).getGridView();
        gridView.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_LOW_EDGE);
        // With both percents at 0, the alignment point comes only from the pixel offset; for
        // example, a 100px actions-height dimension aligns each item's leading edge 100px from the
        // grid's low edge.
        gridView.setWindowAlignmentOffsetPercent(0.0f);
        gridView.setWindowAlignmentOffset(viewGroup.getResources().getDimensionPixelSize(R.dimen.lb_details_overview_actions_height));
        gridView.setItemAlignmentOffsetPercent(0.0f);
        return viewHolder;
    }

    /**
     * The int is passed unchanged to ListRowPresenter.
     */
    public DetailsOverviewPresenter(int i) {
        super(i);
    }
}
