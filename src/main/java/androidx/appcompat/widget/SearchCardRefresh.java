package androidx.appcompat.widget;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.obtevik.ui.fragment.ContentSearchFragment;

/** Posted after a search row grows: the card that asked for more is redrawn in its row. */
public final class SearchCardRefresh implements Runnable {
    public final ContentSearchFragment fragment;
    public final ArrayObjectAdapter row;
    public final int index;

    public SearchCardRefresh(ContentSearchFragment fragment, ArrayObjectAdapter row, int index) {
        this.fragment = fragment;
        this.row = row;
        this.index = index;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && index >= 0 && index < row.size()) row.notifyArrayItemRangeChanged(index, 1);
    }
}
