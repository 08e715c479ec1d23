/*
 * Lays out a horizontal list in which each item gets an equal share of the parent's inner width
 * and a height of 1.4375 times that width; scrolling can be switched off. Both measure hooks let
 * the superclass measure first, then remeasure the child with exact sizes from that formula.
 */
package com.android.obtevik.ui.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class HorizontalMovieLayoutManager extends LinearLayoutManager {

    /**
     * This is the number of items per parent width. It must be non-zero, because measuring divides
     * by it.
     */
    public int visibleItemCount = 3;

    public boolean scrollEnabled = true;

    public HorizontalMovieLayoutManager(Context context, int visibleItems) {
        // reverseLayout = FALSE
        super(context, HORIZONTAL, false);
        visibleItemCount = visibleItems;
    }

    // to disable/enable scrolling
    public void setScrollEnabled(boolean isEnabled) {
        scrollEnabled = isEnabled;
    }

    /**
     * Returns the parent's width minus its left and right padding, or 0 while the item has no
     * parent.
     */
    public final int getParentWidth(View itemView) {
        View parent = (View) itemView.getParent();

        if (parent == null) {
            return 0;
        } else {
            return parent.getWidth() - parent.getPaddingRight() -
                    parent.getPaddingLeft();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        // When false, the manager does not scroll horizontally.
        return scrollEnabled;
    }

    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {
        super.measureChild(child, widthUsed, heightUsed);

        int itemRightMargin = getRightDecorationWidth(child);
        int itemLeftMargin = getLeftDecorationWidth(child);

        // Example: a parent 1080 pixels wide with no padding, 3 visible items and 10 pixels of
        // decoration on each side give 360 - 20 = 340 pixels wide and (int) 488.75 = 488 pixels
        // tall.
        int itemW = (getParentWidth(child) / visibleItemCount) -
                itemRightMargin - itemLeftMargin;
        int itemH = (int) (itemW * 1.4375);

        int wSpec = View.MeasureSpec.makeMeasureSpec(itemW,
                View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(itemH,
                View.MeasureSpec.EXACTLY);
        child.measure(wSpec, hSpec);
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int
            heightUsed) {
        super.measureChildWithMargins(child, widthUsed, heightUsed);

        int itemRightMargin = getRightDecorationWidth(child);
        int itemLeftMargin = getLeftDecorationWidth(child);

        int itemW = (getParentWidth(child) / visibleItemCount) -
                itemRightMargin - itemLeftMargin;
        int itemH = (int) (itemW * 1.4375);

        int wSpec = View.MeasureSpec.makeMeasureSpec(itemW,
                View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(itemH,
                View.MeasureSpec.EXACTLY);
        child.measure(wSpec, hSpec);
    }

}
