/*
 * Adapts an ObjectAdapter's rows to a RecyclerView by handing each row to a leanback Presenter.
 * getItemViewType asks the local presenterSelector, or else the adapter's own, for a presenter and
 * maps it to its index in presenters. onCreateViewHolder reads that index back, wraps the
 * presenter's holder in a RowViewHolder, and wires click, layout and focus listeners according to
 * the FragmentListener's type. Binding, attach, detach and recycle calls go to the row's own
 * presenter, and the holder keeps the bound item until it is recycled. presenters is not created
 * here and must be assigned before the first view type is requested.
 */
package app.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.AppClickListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.AppFocusListener;
import androidx.leanback.widget.FacetProvider;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.FacetProviderAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderFocusHighlight;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.navigation_drawer.TrailersAndMoreSupportFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Feeds a ObjectAdapter adapter into a RecyclerView. View types are indices into presenters, so presenters
 * must only ever be appended to.
 */
public final class HeaderRowAdapter extends RecyclerView.Adapter implements FacetProviderAdapter {
  public ObjectAdapter adapter;
  public FragmentListener listener;
  public HeaderFocusHighlight defaultSelector;
  public PresenterSelector presenterSelector;
  public ArrayList presenters;

  @Override
  public final FacetProvider getFacetProvider(int viewType) {
    // Throws ClassCastException when the presenter at that index is not a FacetProvider.
    return (FacetProvider) this.presenters.get(viewType);
  }

  @Override
  public final int getItemCount() {
    ObjectAdapter adapter = this.adapter;
    // With no adapter set, the list shows no rows.
    if (adapter == null) {
      return 0;
    }
    return adapter.size();
  }

  @Override
  public final long getItemId(int position) {
    ObjectAdapter adapter = this.adapter;
    adapter.getClass();
    // Every position reports -1, RecyclerView's NO_ID, so items have no stable ids.
    return -1L;
  }

  @Override
  public final int getItemViewType(int position) {
    PresenterSelector selector;
    final PresenterSelector presenterSelector = this.presenterSelector;
    if (presenterSelector != null) {
      selector = presenterSelector;
    } else {
      selector = this.adapter.getPresenterSelector();
    }
    Presenter presenter = selector.getPresenter(this.adapter.get(position));
    // indexOf compares with equals. Example: the first presenter seen gets type 0 and a second
    // distinct one gets 1; any later request for the first returns 0 again.
    int indexOf = this.presenters.indexOf(presenter);
    if (indexOf < 0) {
      this.presenters.add(presenter);
      indexOf = this.presenters.indexOf(presenter);
      Objects.toString(presenter);
    }
    return indexOf;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    // Stored before binding so the holder reflects the row it shows until onViewRecycled clears
    // it.
    holder.item = this.adapter.get(position);
    holder.presenter.onBindViewHolder(holder.viewHolder, holder.item);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
    final Presenter presenter = (Presenter) this.presenters.get(viewType);
    final Presenter.ViewHolder presenterViewHolder = presenter.onCreateViewHolder(viewGroup);
    final RowViewHolder holder = new RowViewHolder(this, presenter, presenterViewHolder.view, presenterViewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      // Type 0 wires the header fragment's click, pivot and focus listeners. Any other type
      // expects a TrailersAndMoreSupportFragment and sets no fragment focus listener; a fragment
      // of the other class makes the cast throw.
      switch (listener.type) {
        case 0:
          final View view = holder.viewHolder.view;
          view.setOnClickListener(new AppClickListener(5, listener, holder));
          final View itemView = holder.itemView;
          final HeaderSupportFragment headerSupportFragment = (HeaderSupportFragment) listener.fragment;
          itemView.addOnLayoutChangeListener(headerSupportFragment.pivotListener);
          holder.itemView.setOnFocusChangeListener(headerSupportFragment.focusChangeListener);
          view.addOnLayoutChangeListener(headerSupportFragment.pivotListener);
          break;
        default:
          final View view2 = holder.viewHolder.view;
          view2.setOnClickListener(new RootClickListener(0));
          final View itemView2 = holder.itemView;
          final TrailersAndMoreSupportFragment trailersAndMoreSupportFragment = (TrailersAndMoreSupportFragment) listener.fragment;
          itemView2.addOnLayoutChangeListener(trailersAndMoreSupportFragment.pivotListener);
          view2.addOnLayoutChangeListener(trailersAndMoreSupportFragment.pivotListener);
          break;
      }
    }
    // itemView and viewHolder.view are the same view, since the holder is built from it. This block
    // must therefore run after the switch, so that the fragment's focus listener is the one
    // chained.
    final View rowView = holder.viewHolder.view;
    if (rowView != null) {
      // Chain the existing focus listener behind the holder's own one
      final View.OnFocusChangeListener onFocusChangeListener = rowView.getOnFocusChangeListener();
      final AppFocusListener focusListener = holder.focusListener;
      // Whatever listener was already on the view is kept as chainedListener, so it is not lost
      // when the holder's listener replaces it.
      focusListener.chainedListener = onFocusChangeListener;
      rowView.setOnFocusChangeListener(focusListener);
    }
    return holder;
  }

  @Override
  public final boolean onFailedToRecycleView(final RecyclerView.ViewHolder viewHolder) {
    this.onViewRecycled(viewHolder);
    // Runs the same unbind cleanup as recycling; returning false tells RecyclerView not to reuse
    // this holder.
    return false;
  }

  @Override
  public final void onViewAttachedToWindow(final RecyclerView.ViewHolder viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
    holder.presenter.onViewAttachedToWindow(holder.viewHolder);
  }

  @Override
  public final void onViewDetachedFromWindow(final RecyclerView.ViewHolder viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.presenter.onViewDetachedFromWindow(holder.viewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
  }

  @Override
  public final void onViewRecycled(final RecyclerView.ViewHolder viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.presenter.onUnbindViewHolder(holder.viewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
    // Dropping the item lets a recycled holder release the row it last showed.
    holder.item = null;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.item = this.adapter.get(position);
    // Payloads are ignored, so every partial rebind does a full bind.
    holder.presenter.onBindViewHolder(holder.viewHolder, holder.item);
  }
}
