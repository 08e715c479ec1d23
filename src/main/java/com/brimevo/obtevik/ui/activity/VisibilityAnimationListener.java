/*
 * Animation listener that hides the given ImageView when its animation ends, for every kind. The
 * start and repeat callbacks change nothing.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int kind;
    /**
     * The view that becomes GONE when the animation ends.
     */
    public final ImageView imageView;

    public VisibilityAnimationListener(ImageView imageView, int kind) {
        this.kind = kind;
        this.imageView = imageView;
    }

    private final void handleStart(Animation animation) {
    }

    private final void handleRepeat(Animation animation) {
    }

    private final void handleEnd(Animation animation) {
    }

    private final void handleUpdate(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                // GONE, so the view also stops taking layout space.
                this.imageView.setVisibility(View.GONE);
                return;
            default:
                // Every kind other than 0 does the same as kind 0.
                this.imageView.setVisibility(View.GONE);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // The kind is read but nothing is done on repeat or start.
        int kind = this.kind;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        int kind = this.kind;
    }
}
