/*
 * Adds the same fixed gap in pixels to the left and right of every RecyclerView item.
 */
package com.android.myplex.ui.views;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class HorizontalItemDecorator extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpaceWidth;

    public HorizontalItemDecorator(int mHorizontalSpaceWidth) {
        this.mHorizontalSpaceWidth = mHorizontalSpaceWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items end up twice the width apart; a width of 8 gives 16 pixels between
        // items.
        outRect.left = outRect.right = mHorizontalSpaceWidth;
    }
}
