package androidx.appcompat.view.menu;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

/**
 * Written from its caller (MovieCardPresenter, kind 3): the delayed step of a view-all card bind,
 * which appends the card's badge overlay after the views around its image.
 */
public final class BadgeOverlayAppender implements Runnable {
    public final Object owner;
    public final View overlay;
    public final Presenter.ViewHolder holder;
    public final Object item;
    public final int kind;

    public BadgeOverlayAppender(Object owner, View overlay, Presenter.ViewHolder holder, Object item, int kind) {
        this.owner = owner;
        this.overlay = overlay;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3 && overlay.getParent() == null) {
            ViewGroup parent = (ViewGroup) ((ImageCardView) holder.view).getMainImageView().getParent().getParent();
            parent.addView(overlay, parent.getChildCount());
        }
    }
}
