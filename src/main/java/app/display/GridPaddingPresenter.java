/*
 * Lets the leanback VerticalGridPresenter build its grid view, then sets that view's top padding
 * to 40 pixels, keeps its other padding, and stretches it to the parent's width.
 */
package app.display;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.VerticalGridPresenter;
public final class GridPaddingPresenter extends VerticalGridPresenter {
    /**
     * Holds the grid view of the holder most recently set up; each new holder overwrites it.
     */
    public VerticalGridView vVerticalGridView;

    /**
     * Both arguments go unchanged to VerticalGridPresenter, which takes a focus zoom factor and a
     * focus-dimmer flag.
     */
    public GridPaddingPresenter(int adapterPosition, boolean holderAlignPosAndCount) {
        super(adapterPosition, holderAlignPosAndCount);
    }

    @Override
    protected final void initializeGridViewHolder(VerticalGridPresenter.ViewHolder viewHolder) {
        super.initializeGridViewHolder(viewHolder);
        vVerticalGridView = viewHolder.getGridView();
        int bottom = vVerticalGridView.getPaddingBottom();
        int right = vVerticalGridView.getPaddingRight();
        int left = vVerticalGridView.getPaddingLeft();
        // The value 40 is raw pixels, not scaled for screen density.
        vVerticalGridView.setPadding(left, 40, right, bottom);

        ViewGroup.LayoutParams params = vVerticalGridView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vVerticalGridView.setLayoutParams(params);

    }
}
