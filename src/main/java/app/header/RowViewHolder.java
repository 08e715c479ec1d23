package app.header;

import android.view.View;

import androidx.leanback.widget.c3_2;
import androidx.leanback.widget.d3_2;
import androidx.leanback.widget.p1_2;
import androidx.leanback.widget.t0_2;
import androidx.recyclerview.widget.v1_2;

/**
 * Pairs one presenter with its view holder. item is set on bind and cleared on recycle.
 */
public final class RowViewHolder extends v1_2 implements t0_2 {
    public Object item;
    public final p1_2 focusListener;
    public final d3_2 presenter;
    public final c3_2 viewHolder;

    public RowViewHolder(HeaderRowAdapter headerRowAdapter, d3_2 presenter, View view, c3_2 viewHolder) {
        super(view);
        // Chained onto the row's view in HeaderRowAdapter.onCreateViewHolder.
        this.focusListener = new p1_2(2, headerRowAdapter);
        this.presenter = presenter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final Object a() {
        this.viewHolder.getClass();
        return null;
    }
}
