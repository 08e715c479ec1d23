/*
 * Implements the j2_2 view-holder hooks for one of two presenters, chosen by h and held in i. With
 * a c1_2 presenter, c and f add and remove its layout-change listener x, and f also calls its b
 * method. In that branch, d and g hand a click listener or null to the holder's Presenter when
 * presenter.m is set. With a VerticalGridPresenter, c activates the item view, and d and g set or
 * clear a click listener on viewHolder.b.a when presenter.h is set. In the same branch, e makes
 * the item view a transition group and passes it to presenter.j.
 */
package androidx.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import com.brimevo.obtevik.ui.fragment.DetailsOverviewPresenter;

/**
 * Two sets of view-holder hooks. The c1_2 constructor gives h 0 and the androidx.leanback.widget.VerticalGridPresenter constructor gives h
 * 1. The DetailsOverviewPresenter argument is not stored.
 */
public final class a1_2 extends j2_2 {
    /**
     * Selects the branch in every hook; i is cast back to the matching presenter type, so h and i
     * must come from the same constructor.
     */
    public final int h;
    public final androidx.leanback.widget.FacetProvider i;

    public a1_2(DetailsOverviewPresenter detailsOverviewPresenter, c1_2 presenter) {
        this.h = 0;
        this.i = presenter;
    }

    public a1_2(androidx.leanback.widget.VerticalGridPresenter presenter) {
        this.h = 1;
        this.i = presenter;
    }

    @Override
    public final void c(i2 viewHolder) {
        switch (this.h) {
            case 0: {
                View view = viewHolder.itemView;
                c1_2 presenter = (c1_2) this.i;
                view.removeOnLayoutChangeListener(presenter.x);
                // Removing before adding keeps x from being registered twice on the same view when
                // c runs again.
                viewHolder.itemView.addOnLayoutChangeListener(presenter.x);
                return;
            }
            default:
                viewHolder.itemView.setActivated(true);
                return;
        }
    }

    @Override
    public final void d(i2 viewHolder) {
        switch (this.h) {
            case 0: {
                c1_2 presenter = (c1_2) this.i;
                if (presenter.m != null) {
                    androidx.leanback.widget.Presenter holder = viewHolder.a;
                    // The AppClickListener gets kind 1 here and kind 4 in the grid branch, and is
                    // built with this hook object and the holder.
                    androidx.leanback.app.AppClickListener listener = new androidx.leanback.app.AppClickListener(1, this, viewHolder);
                    holder.h(viewHolder.b, listener);
                    return;
                }
                return;
            }
            default: {
                androidx.leanback.widget.VerticalGridPresenter presenter = (androidx.leanback.widget.VerticalGridPresenter) this.i;
                if (presenter.h != null) {
                    viewHolder.b.a.setOnClickListener(new androidx.leanback.app.AppClickListener(4, this, viewHolder));
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void e(i2 viewHolder) {
        // Only the grid branch acts; setTransitionGroup(true) makes the item view move as one unit
        // in activity transitions.
        switch (this.h) {
            case 1: {
                View view = viewHolder.itemView;
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).setTransitionGroup(true);
                }
                androidx.leanback.widget.VerticalGridPresenter presenter = (androidx.leanback.widget.VerticalGridPresenter) this.i;
                f4_2 transitionListener = presenter.j;
                if (transitionListener != null) {
                    transitionListener.a(viewHolder.itemView);
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void f(i2 viewHolder) {
        switch (this.h) {
            case 0: {
                View view = viewHolder.itemView;
                c1_2 presenter = (c1_2) this.i;
                view.removeOnLayoutChangeListener(presenter.x);
                presenter.b();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void g(i2 viewHolder) {
        switch (this.h) {
            case 0:
                if (((c1_2) this.i).m != null) {
                    // Passing null undoes the listener installed in d under the same condition on
                    // m.
                    viewHolder.a.h(viewHolder.b, null);
                    return;
                }
                return;
            default: {
                androidx.leanback.widget.VerticalGridPresenter presenter = (androidx.leanback.widget.VerticalGridPresenter) this.i;
                if (presenter.h != null) {
                    // Clears the listener that d set on viewHolder.b.a.
                    viewHolder.b.a.setOnClickListener(null);
                    return;
                }
                return;
            }
        }
    }
}
