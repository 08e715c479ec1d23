/*
 * Provides a LinearLayoutManager for search results that calls a SearchLayoutListener before each
 * layout pass and refuses vertical scrolling while the attached RecyclerView is laying out. The
 * RecyclerView does not come from any constructor, so setRecyclerView must be called for that
 * guard to apply. Only the four-argument constructor sets the listener.
 */
package com.android.obtevik.ui.views;

import app.core.common.utils.SearchLayoutListener;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManagerForSearch extends LinearLayoutManager {

    public RecyclerView recyclerView;
    public SearchLayoutListener searchListener;

    public CustomLinearLayoutManagerForSearch(Context context,
                                              int orientation, boolean reverseLayout, SearchLayoutListener searchListener) {
        super(context, orientation, reverseLayout);
        this.searchListener = searchListener;
    }

    public CustomLinearLayoutManagerForSearch(Context context,
                                              int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManagerForSearch(Context context, AttributeSet attrs, int defStyleAttr,
                                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setRecyclerView(RecyclerView currentView) {
        recyclerView = currentView;
    }

    /**
     * With no RecyclerView set, this always allows vertical scrolling.
     */
    @Override
    public boolean canScrollVertically() {
        // Return false if we shouldn't allow the layout to scroll vertically
        return recyclerView == null || (!recyclerView.isComputingLayout() && !recyclerView.isInLayout());
    }

    /**
     * With predictive animations off, RecyclerView runs no separate pre-layout pass for them.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * onPreLayout runs before the superclass lays out children on each pass. An exception from the
     * superclass layout is printed and not rethrown, so it never reaches RecyclerView.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            if(searchListener != null){
                searchListener.onPreLayout();

            }
            try{
                super.onLayoutChildren(recycler, state);
            }catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    @Override
    public void collectInitialPrefetchPositions(int adapterItemCount, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        super.collectInitialPrefetchPositions(adapterItemCount, layoutPrefetchRegistry);
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state, RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);

    }
}
