package app.header;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.e1_2;
import androidx.leanback.app.o0_2;
import androidx.leanback.widget.c3_2;
import androidx.leanback.widget.d3_2;
import androidx.leanback.widget.e3_2;
import androidx.leanback.widget.p1_2;
import androidx.leanback.widget.t0_2;
import androidx.leanback.widget.t2;
import androidx.leanback.widget.u0_2;
import androidx.leanback.widget.v_2;
import androidx.leanback.widget.z0_2;
import androidx.recyclerview.widget.q0_2;
import androidx.recyclerview.widget.v1_2;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.navigation_drawer.TrailersAndMoreSupportFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Feeds a t2 adapter into a RecyclerView. View types are indices into presenters, so presenters
 * must only ever be appended to.
 */
public final class HeaderRowAdapter extends q0_2 implements u0_2 {
  public t2 adapter;
  public FragmentListener listener;
  public z0_2 defaultSelector;
  public v_2 presenterSelector;
  public ArrayList presenters;
  public e1_2 selectListener;

  @Override
  public final t0_2 a(int i) {
    return (t0_2) this.presenters.get(i);
  }

  @Override
  public final int getItemCount() {
    t2 adapter = this.adapter;
    // With no adapter, the list is empty.
    if (adapter == null) {
      return 0;
    }
    return adapter.f();
  }

  @Override
  public final long getItemId(int i) {
    t2 adapter = this.adapter;
    adapter.getClass();
    // Every item reports -1, so no stable ids are offered.
    return -1L;
  }

  @Override
  public final int getItemViewType(int i) {
    e3_2 selector;
    final e3_2 presenterSelector = this.presenterSelector;
    // An explicit presenterSelector overrides the adapter's own selector.
    if (presenterSelector != null) {
      selector = presenterSelector;
    } else {
      selector = this.adapter.c;
    }
    d3_2 presenter = selector.a(this.adapter.a(i));
    int indexOf = this.presenters.indexOf(presenter);
    // The first time a presenter is seen, it is appended. Its index becomes a lasting view type
    // that onCreateViewHolder looks up again.
    if (indexOf < 0) {
      this.presenters.add(presenter);
      indexOf = this.presenters.indexOf(presenter);
      Objects.toString(presenter);
    }
    return indexOf;
  }

  @Override
  public final void onBindViewHolder(final v1_2 viewHolder, final int i) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.item = this.adapter.a(i);
    holder.presenter.c(holder.viewHolder, holder.item);
  }

  @Override
  public final v1_2 onCreateViewHolder(final ViewGroup viewGroup, final int i) {
    final d3_2 presenter = (d3_2) this.presenters.get(i);
    final c3_2 presenterViewHolder = presenter.d(viewGroup);
    final RowViewHolder holder = new RowViewHolder(this, presenter, presenterViewHolder.a, presenterViewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      // Type 0 expects a HeaderSupportFragment owner; any other type expects a
      // TrailersAndMoreSupportFragment. The cast fails if the owner does not match the type.
      switch (listener.type) {
        case 0:
          final View view = holder.viewHolder.a;
          view.setOnClickListener(new o0_2(5, listener, holder));
          final View itemView = holder.itemView;
          final HeaderSupportFragment headerSupportFragment = (HeaderSupportFragment) listener.owner;
          itemView.addOnLayoutChangeListener(headerSupportFragment.rowPresenter);
          holder.itemView.setOnFocusChangeListener(headerSupportFragment.itemClickedListener);
          view.addOnLayoutChangeListener(headerSupportFragment.rowPresenter);
          break;
        default:
          final View view2 = holder.viewHolder.a;
          view2.setOnClickListener(new RootClickListener(0));
          final View itemView2 = holder.itemView;
          final TrailersAndMoreSupportFragment trailersAndMoreSupportFragment = (TrailersAndMoreSupportFragment) listener.owner;
          itemView2.addOnLayoutChangeListener(trailersAndMoreSupportFragment.rowPresenter);
          view2.addOnLayoutChangeListener(trailersAndMoreSupportFragment.rowPresenter);
          break;
      }
    }
    // itemView and viewHolder.a are the same view, since the holder is built from it. This block
    // must therefore run after the switch, so that the fragment's focus listener is the one
    // chained.
    final View a = holder.viewHolder.a;
    if (a != null) {
      // Chain the existing focus listener behind the holder's own one
      final View.OnFocusChangeListener onFocusChangeListener = a.getOnFocusChangeListener();
      final p1_2 focusListener = holder.focusListener;
      focusListener.b = onFocusChangeListener;
      a.setOnFocusChangeListener(focusListener);
    }
    return holder;
  }

  @Override
  public final boolean onFailedToRecycleView(final v1_2 viewHolder) {
    // The presenter state is still cleared. Returning false lets RecyclerView drop the view.
    this.onViewRecycled(viewHolder);
    return false;
  }

  @Override
  public final void onViewAttachedToWindow(final v1_2 viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
    holder.presenter.f(holder.viewHolder);
  }

  @Override
  public final void onViewDetachedFromWindow(final v1_2 viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.presenter.g(holder.viewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
  }

  @Override
  public final void onViewRecycled(final v1_2 viewHolder) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.presenter.e(holder.viewHolder);
    final FragmentListener listener = this.listener;
    if (listener != null) {
      listener.getClass();
    }
    holder.item = null;
  }

  @Override
  public final void onBindViewHolder(v1_2 viewHolder, int i, List payloads) {
    final RowViewHolder holder = (RowViewHolder) viewHolder;
    holder.item = this.adapter.a(i);
    holder.presenter.c(holder.viewHolder, holder.item);
  }
}
