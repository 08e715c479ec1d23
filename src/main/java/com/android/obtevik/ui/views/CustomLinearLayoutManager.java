/*
 * Provides a RecyclerView LinearLayoutManager that sizes itself to its content by measuring a
 * child per item, scrolls to items by centring them, and absorbs index errors during layout.
 * onMeasure asks measureFirstChild for a size once per item and sums the sizes along the
 * orientation. smoothScrollToPosition starts a centring LinearSmoothScroller. The measureResult
 * field is the shared output buffer between onMeasure and measureFirstChild, so only one measure
 * may use it at a time.
 */
package com.android.obtevik.ui.views;

import app.core.util.Logger;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public Context context;

    public CustomLinearLayoutManager(Context context, int orientation,
                                     boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Returning false turns off the pre-layout pass that RecyclerView runs for predictive item
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    /**
     * An IndexOutOfBoundsException thrown during layout is printed and kept from reaching
     * RecyclerView, so that layout pass ends early instead of propagating the error.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The centring scroller started below stops the scroll this superclass call begins.
        super.smoothScrollToPosition(recyclerView, state, position);
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // This is 0.7 ms per pixel on any density, so 1000 pixels take about 700
                        // ms.
                        return 0.7f;
                    }

                    // Centers the target view inside the box
                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Example: a box of 0..1000 and a view of 100..300 give 500 - 200 = 300,
                        // which moves the view's centre onto the box's centre.
                        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                    }

                    @Override
                    protected int getVerticalSnapPreference() {
                        return -1;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }

    /**
     * Returning null means this manager offers no view when a focus search runs past the laid-out
     * items.
     */
    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return null;
    }


    /**
     * Two-slot output filled by measureFirstChild: index 0 is the width plus horizontal margins,
     * and index 1 is the height plus vertical margins. It keeps its previous values when no child
     * could be obtained.
     */
    public int[] measureResult = new int[2];

    /**
     * Wraps the content unless a dimension's mode is EXACTLY, in which case the given size is
     * used. Horizontal lists add up item widths and take the height of item 0; vertical lists add
     * up heights and take the width of item 0. Example: three items measuring 100 by 50 in a
     * horizontal list with AT_MOST specs give 300 by 50.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // With zero items, the loop does not run and both sizes stay 0 unless a spec is EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            measureFirstChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureResult);
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                width += measureResult[0];
                if (i == 0) {
                    height = measureResult[1];
                }
            } else {
                height += measureResult[1];
                if (i == 0) {
                    width = measureResult[0];
                }
            }
        }
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Measures the view the recycler returns for position 0 against the given specs less this
     * manager's padding. It writes that view's margin-inclusive size into result, then recycles
     * the view. Any failure, or a null view, leaves result unchanged.
     */
    public final void measureFirstChild(RecyclerView.Recycler recycler, int position
            , int widthSpec, int heightSpec, int[] result) {
        try {
            View child = null;
            try {
                child = recycler.getViewForPosition(0);
            } catch (Exception e) {
                try {
                    Logger.error("Error", e.getMessage());
                } catch (Exception logFailure) {
                    logFailure.printStackTrace();
                }
            }
            if (child != null) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                int horizontalPadding = getPaddingLeft() + getPaddingRight();
                int verticalPadding = getPaddingTop() + getPaddingBottom();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, horizontalPadding, layoutParams.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, verticalPadding, layoutParams.height);
                child.measure(childWidthSpec, childHeightSpec);

                result[0] = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                result[1] = child.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
                // Hands the measured view back to the recycler so that a later layout pass can
                // reuse it.
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
