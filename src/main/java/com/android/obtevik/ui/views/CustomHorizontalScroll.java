/*
 * Provides a LinearLayoutManager whose smooth scrolls bring the target item to the centre of the
 * list at a fixed pace, and which never scrolls vertically. smoothScrollToPosition lets the
 * superclass start its scroll, then starts an anonymous LinearSmoothScroller that overrides
 * direction, speed and alignment.
 */
package com.android.obtevik.ui.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomHorizontalScroll extends LinearLayoutManager {

    /**
     * Kept so the scroller built in smoothScrollToPosition can be created with this manager's
     * context.
     */
    public Context context;

    public CustomHorizontalScroll(Context context, int orientation,
                                          boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;

    }

    public CustomHorizontalScroll(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    @Override

    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        // Starting this scroller through startSmoothScroll stops the one the superclass call has
        // just started, so only this one runs.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomHorizontalScroll.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return -1;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel, regardless of screen density: a 1000-pixel
                // scroll takes about 700 ms.
                return 0.7f;
            }

            // Centers the target view inside the box
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd,
                                           int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance from the view's centre to the box's centre. Example: a box
                // of 0..1000 has its centre at 500 and a view of 100..300 has its centre at 200,
                // so dt is 300 and the view's centre moves to 500. snapPreference is not read.
                return (boxStart + (boxEnd - boxStart) / 2)
                        - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }


    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
