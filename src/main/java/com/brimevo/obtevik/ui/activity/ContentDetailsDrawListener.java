/*
 * Each time the view tree that holds this listener is about to draw, it calls the activity's
 * updateLayout on the content layout with false.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.ViewTreeObserver;

public final class ContentDetailsDrawListener implements ViewTreeObserver.OnDrawListener {
    public final ContentDetailsActivityNew activity;

    public ContentDetailsDrawListener(ContentDetailsActivityNew contentDetailsActivityNew) {
        this.activity = contentDetailsActivityNew;
    }

    @Override
    public final void onDraw() {
        this.activity.updateLayout(this.activity.binding.contentLayout, false);
    }
}
