package app.decode;

import androidx.leanback.widget.ArrayObjectAdapter;

import app.data.obtevik.ResultsListener;

import java.util.List;

/** The app's multi-role result holder (kind 6: the next page of a details row, appended to the row's adapter b). */
public final class MultiTaskHolder implements ResultsListener {
    public final int kind;
    public final Object a;
    public final Object b;

    public MultiTaskHolder(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void onResults(List results) {
        if (kind == 6 && results != null && !results.isEmpty()) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) b;
            adapter.addAll(adapter.size(), results);
        }
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
    }
}
