package androidx.fragment.app;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import java.util.List;

/**
 * The app's carousel-answer runnable (kind 1: details screen, kind 2: artist profile): the cards
 * fill the row at position, and an empty answer deletes that row. Runs on the main looper.
 */
public final class CarouselRowUpdate implements Runnable {
    public final Object owner;
    public final RowsFragment fragment;
    public final int position;
    public final List cards;
    public final ArrayObjectAdapter rows;
    public final int kind;

    public CarouselRowUpdate(Object owner, RowsFragment fragment, int position, List cards, ArrayObjectAdapter rows, int kind) {
        this.owner = owner;
        this.fragment = fragment;
        this.position = position;
        this.cards = cards;
        this.rows = rows;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (rows == null || position < 0 || position >= rows.size()) return;
        if (cards == null || cards.isEmpty()) {
            rows.removeItems(position, 1);
        } else {
            ((ArrayObjectAdapter) ((ListRow) rows.get(position)).getAdapter()).setItems(cards, null);
        }
        rows.notifyArrayItemRangeChanged(0, rows.size());
    }
}
