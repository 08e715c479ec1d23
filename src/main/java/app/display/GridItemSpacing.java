/*
 * Gives every grid item equal gaps: each column takes a share of the spacing on its left and
 * right, so neighbouring columns add up to one full spacing. The first row gets a top gap, and
 * every item gets a bottom gap.
 */
package app.display;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridItemSpacing extends RecyclerView.ItemDecoration {
    public final int columnCount;
    public final int spacing;

    public GridItemSpacing(int columns, int spacingPx) {
        this.columnCount = columns;
        this.spacing = spacingPx;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int col = pos % columnCount;

        // With 3 columns and spacing 30: column 0 gets left 30 and right 10, column 1 gets 20 and
        // 20, and column 2 gets 10 and 30. Each inner gap is 10+20=30, and each outer edge is 30.
        outRect.left = spacing - (col * spacing) / columnCount;
        outRect.right = ((col + 1) * spacing) / columnCount;

        if (pos < columnCount) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
    }
}
