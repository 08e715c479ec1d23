/*
 * Wraps a Presenter's holder for RecyclerView use, keeping its presenter, the row item bound by
 * HeaderRowAdapter and a focus listener created with that adapter. getFacet returns null for every
 * class, so the row offers no facets.
 */
package app.header;

import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.AppFocusListener;
import androidx.leanback.widget.FacetProvider;
import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder implements FacetProvider {
    public Object item;
    public final AppFocusListener focusListener;
    public final Presenter presenter;
    public final Presenter.ViewHolder viewHolder;

    public RowViewHolder(HeaderRowAdapter headerRowAdapter, Presenter presenter, View view, Presenter.ViewHolder viewHolder) {
        super(view);
        this.focusListener = new AppFocusListener(2, headerRowAdapter);
        this.presenter = presenter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final Object getFacet(Class<?> facetClass) {
        this.viewHolder.getClass();
        return null;
    }
}
