package com.brimevo.obtevik.ui.activity;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import java.util.ArrayList;
import java.util.List;

/** Puts items into the details row titled title once the grid is out of its layout pass (re-posted until then); no items removes the row. */
public final class RowUpdateRunnable implements Runnable {
    public final RowsFragment fragment;
    public final ArrayObjectAdapter rows;
    public final ContentDetailsActivityNew activity;
    public final String title;
    public final ArrayList titles;
    public final List items;

    public RowUpdateRunnable(RowsFragment fragment, ArrayObjectAdapter rows, ContentDetailsActivityNew activity, String title, ArrayList titles, List items) {
        this.fragment = fragment;
        this.rows = rows;
        this.activity = activity;
        this.title = title;
        this.titles = titles;
        this.items = items;
    }

    @Override
    public void run() {
        if (fragment.getVerticalGridView() == null || rows == null) return;
        if (fragment.getVerticalGridView().isComputingLayout()) {
            fragment.getVerticalGridView().getHandler().post(this);
            return;
        }
        int index = titles == null ? -1 : titles.indexOf(title);
        if (index < 0 || index >= rows.size()) return;
        if (items == null || items.isEmpty()) {
            rows.removeItems(index, 1);
            titles.remove(index);
        } else {
            ((ArrayObjectAdapter) ((ListRow) rows.get(index)).getAdapter()).setItems(items, null);
        }
    }
}
