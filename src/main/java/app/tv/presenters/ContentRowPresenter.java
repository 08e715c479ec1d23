/*
 * Leanback presenter for a row whose holders are small focusable RowSelectionViews drawn with a
 * dot selector; creating a holder also applies item spacing to the row_content grid found inside
 * the parent. Binding stores the item as the view's tag and attaches a click listener built from
 * this presenter. The RowSelectionView reports selection through the listener field and writes the
 * static selectedPosition first.
 */
package app.tv.presenters;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import app.display.ItemFocusListener;

import com.suntv.sunnxt.R;

public final class ContentRowPresenter extends Presenter {
    /**
     * Static, so one value is shared by every instance; RowSelectionView writes the grid's
     * selected position here just before calling listener.
     */
    public static int selectedPosition;
    public ItemFocusListener listener;
    /**
     * Given to every created view as its next-focus-down target.
     */
    public final int nextFocusDownId;

    public ContentRowPresenter(int nextFocusDownId) {
        this.nextFocusDownId = nextFocusDownId;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent must already contain a view with id row_content, and each holder creation
        // reapplies the same spacing to that grid.
        HorizontalGridView contentRow = (HorizontalGridView) parent.findViewById(R.id.row_content);
        final int margin = (int) parent.getResources().getDimension(R.dimen.margin_gap_5);
        // Set the padding between items in a row
        contentRow.setItemSpacing(margin);

        int unFocusColor = parent.getResources().getColor(R.color.default_background);
        int focusColor = parent.getResources().getColor(R.color.red_highlight_color);

        RowSelectionView v = new RowSelectionView(
                this, parent.getContext(), contentRow);
        Drawable drawable =
                parent.getContext().getResources().getDrawable(
                        R.drawable.solid_dot_selector);
        v.setBackground(drawable);
        v.setMinimumWidth(3);
        v.setMinimumHeight(1);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.setTag("dotFrag");
        // Pressing down from any dot moves focus to the view with this id.
        v.setNextFocusDownId(nextFocusDownId);
        return new Presenter.ViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        // From here on the view's tag holds the bound item, replacing the creation-time tag.
        viewHolder.view.setTag(item);

        // A new listener is made on every bind, constructed with this presenter and the code 23.
        viewHolder.view.setOnClickListener(new androidx.appcompat.app.ViewClickListener(this, 23));
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do
    }


}
