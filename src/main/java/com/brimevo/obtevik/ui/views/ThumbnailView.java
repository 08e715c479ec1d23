package com.brimevo.obtevik.ui.views;

import android.content.Context;
import android.widget.FrameLayout;

/** The up-next thumbnail shown over the player near the end of content. */
public final class ThumbnailView extends FrameLayout {
    public boolean isPrepared;
    public boolean isActive;

    public ThumbnailView(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
