package app.display;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.VerticalGridPresenter;
public final class GridPaddingPresenter extends VerticalGridPresenter {
    public VerticalGridView vVerticalGridView;

    public GridPaddingPresenter(int adapterPosition, boolean holderAlignPosAndCount) {
        super(adapterPosition, holderAlignPosAndCount);
    }

    /**
     * After the superclass handling, the grid is given a fixed top padding and full width.
     */
    @Override
    protected final void initializeGridViewHolder(VerticalGridPresenter.ViewHolder viewHolder) {
        super.initializeGridViewHolder(viewHolder);
        vVerticalGridView = viewHolder.getGridView();
        int pd = vVerticalGridView.getPaddingBottom();
        int pOld = vVerticalGridView.getPaddingRight();
        int pOld2 = vVerticalGridView.getPaddingLeft();
        // setPadding takes raw pixels, so the 40 does not scale with screen density. The other
        // three sides keep their current values.
        vVerticalGridView.setPadding(pOld2, 40, pOld, pd);

        ViewGroup.LayoutParams params = vVerticalGridView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vVerticalGridView.setLayoutParams(params);

    }
}
