/*
 * Changes a carousel row in the browse grid, and retries later whenever the grid is in the middle
 * of computing its layout, because RecyclerView rejects adapter changes during a layout pass.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;

/**
 * Runnable for refreshing a carousel row or adding a loading item to it.
 */
public final class RowRefreshRunnable implements Runnable {

    public final int position;
    public final androidx.leanback.widget.ArrayObjectAdapter rowAdapter;
    public final ContentBrowseFragment fragment;
    /**
     * 0 removes the row at position; any other value appends a loading card to that row.
     */
    public final int action;

    public RowRefreshRunnable(ContentBrowseFragment fragment,
                              androidx.leanback.widget.ArrayObjectAdapter rowAdapter,
                              int position, int action) {
        this.action = action;
        this.fragment = fragment;
        this.rowAdapter = rowAdapter;
        this.position = position;
    }

    @Override
    public final void run() {

        switch (action) {
            case 0:
                boolean gridViewNotComputingLayout;
                try {
                    // A failing get, such as a position past the end, is caught and printed
                    // instead of crashing.
                    gridViewNotComputingLayout = !fragment.gridView.isComputingLayout();
                    if (gridViewNotComputingLayout) {
                        // The recycled view pool is cleared before the row is removed, so views
                        // bound to the old rows are not reused.
                        fragment.gridView.getRecycledViewPool().clear();
                        rowAdapter.remove(rowAdapter.get(position));
                        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
                    } else {
                        // Retried through the fragment instead of running now.
                        fragment.scheduleRowRefresh(position, rowAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                if (!fragment.gridView.isComputingLayout()) {

                    final androidx.leanback.widget.ArrayObjectAdapter header =
                            (androidx.leanback.widget.ArrayObjectAdapter) ((androidx.leanback.widget.ListRow) rowAdapter.get(position)).getAdapter();
                    final CardData card = new CardData();
                    card.generalInfo = new CardDataGeneralInfo();
                    card.generalInfo.type = "loading";

                    // The card has only generalInfo.type set to "loading" and is placed at the end
                    // of the row's own adapter.
                    header.add(header.size(), card);
                    rowAdapter.notifyArrayItemRangeChanged(rowAdapter.size(), 1);

                } else {
                    // Reposted on the grid's handler with action 1, so it runs again after the
                    // current layout pass.
                    fragment.gridView.getHandler().post(new RowRefreshRunnable(fragment, rowAdapter, position, 1));
                }
                break;
        }
    }
}
