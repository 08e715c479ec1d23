/*
 * Extends RecyclerView so that an optional empty view and the list swap visibility according to
 * the adapter's item count. One observer is moved from the old adapter to the new one in
 * setAdapter, and the observer callbacks, setAdapter and setEmptyView all re-run updateEmptyState,
 * so the pair stays in step after data changes or rewiring.
 */
package com.android.obtevik.ui.sun.DialogSelection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewEmptySupport extends RecyclerView {

    public View emptyView;

    /**
     * Only full changes, inserts and removals are handled, because range changes and moves leave
     * the item count as it was.
     */
    public final AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Shows the empty view instead of the list while the adapter has no items.
    public void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            // For example, 0 items makes the empty view VISIBLE and the list GONE, while 3 items
            // does the reverse.
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first so that it can no longer toggle these views after
        // the swap.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
