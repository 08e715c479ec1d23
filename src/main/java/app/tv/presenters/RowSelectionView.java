/*
 * Focusable view made by ContentRowPresenter that, when its selection changes and the presenter
 * has a listener, stores the grid's selected position in the presenter's static field and reports
 * it with the new state.
 */
package app.tv.presenters;

import android.content.Context;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

public final class RowSelectionView extends View {
    public final ContentRowPresenter owner;
    public final HorizontalGridView gridView;

    public RowSelectionView(ContentRowPresenter owner, Context context, HorizontalGridView gridView) {
        super(context);
        this.owner = owner;
        this.gridView =gridView;
    }

    @Override
    public final void setSelected(boolean selected) {
        if (owner.listener != null) {
            owner.selectedPosition = gridView.getSelectedPosition();
            owner.listener.onItemSelected((View) this, owner.selectedPosition, selected);
        }
        // The superclass update runs even when no listener is set.
        super.setSelected(selected);
    }
}
