package handlers;

import android.os.Handler;
import android.os.Looper;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.data.obtevik.ResultsListener;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;

import java.util.List;

/** Fills the month row of the details screen's related rows with that month's episodes (the row of selectedTab among tabs). */
public final class MonthlyEpisodesCallback implements ResultsListener {
    public final ContentDetailsActivityNew activity;
    public final int kind;
    public final String selectedTab;
    public final List<String> tabs;

    public MonthlyEpisodesCallback(ContentDetailsActivityNew activity, int kind, String selectedTab, List<String> tabs) {
        this.activity = activity;
        this.kind = kind;
        this.selectedTab = selectedTab;
        this.tabs = tabs;
    }

    @Override
    public void onResults(final List results) {
        new Handler(Looper.getMainLooper()).post(() -> fillRow(activity.getRelatedRowsAdapter(), tabs.indexOf(selectedTab), results));
    }

    /** Replaces the items of the list row at index with the cards; a missing row or an empty list changes nothing. */
    public static void fillRow(ArrayObjectAdapter rows, int index, List cards) {
        if (rows == null || index < 0 || index >= rows.size() || cards == null || cards.isEmpty()) return;
        ArrayObjectAdapter row = (ArrayObjectAdapter) ((ListRow) rows.get(index)).getAdapter();
        row.setItems(cards, null);
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
    }
}
