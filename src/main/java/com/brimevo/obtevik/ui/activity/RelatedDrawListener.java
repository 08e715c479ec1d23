package com.brimevo.obtevik.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/** First draw of the details screen's related rows: the top panel shows the pending card, then the listener removes itself. */
public final class RelatedDrawListener implements ViewTreeObserver.OnDrawListener {
    public final ContentDetailsActivityNew activity;
    private boolean done;

    public RelatedDrawListener(ContentDetailsActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw() {
        if (done || activity.getRelatedFragment() == null) return;
        done = true;
        final View grid = activity.getRelatedFragment().getVerticalGridView();
        if (grid != null) grid.post(() -> grid.getViewTreeObserver().removeOnDrawListener(this));
        if (activity.getPendingCard() != null) ContentDetailsActivityNew.updateTopFragment(activity, activity.getPendingCard());
    }
}
