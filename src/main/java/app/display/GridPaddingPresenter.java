package app.display;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.s4_2;
import androidx.leanback.widget.t4_2;

public final class GridPaddingPresenter extends t4_2 {
    public VerticalGridView vVerticalGridView;

    public GridPaddingPresenter(int adapterPosition, boolean holderAlignPosAndCount) {
        super(adapterPosition, holderAlignPosAndCount);
    }

    /**
     * After the superclass handling, the grid is given a fixed top padding and full width.
     */
    @Override
    public final void i(s4_2 viewHolder) {
        super.i(viewHolder);
        vVerticalGridView = viewHolder.c;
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
