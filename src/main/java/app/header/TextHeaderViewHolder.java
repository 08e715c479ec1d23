/*
 * Presenter holder with title and dash slots; the constructor leaves both null for the creator to
 * fill.
 */
package app.header;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

public final class TextHeaderViewHolder extends Presenter.ViewHolder {
    public TextView titleView;
    public View dashView;

    public TextHeaderViewHolder(View view) {
        super(view);

    }
}
