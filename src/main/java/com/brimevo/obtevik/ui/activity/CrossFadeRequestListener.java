/*
 * Glide listener whose behaviour depends on kind. Kinds 0 and 1 only return false, leaving Glide
 * to handle loads normally. Any other kind cross-fades a newly loaded image over the one already
 * in the ImageView for 300 ms. Failures never change the view.
 */
package com.brimevo.obtevik.ui.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

public final class CrossFadeRequestListener implements RequestListener<Drawable> {
    /**
     * Only values other than 0 and 1 enable the cross-fade.
     */
    public final int kind;

    public CrossFadeRequestListener(int kind) {
        this.kind = kind;
    }

    private final void onRequestDone(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
    }

    private final void onRequestFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
            case 1:
                return false;
            default:
                String.format(Locale.ROOT, "onException(%s, %s, %s, %s)", new Object[]{exception, model, target, Boolean.valueOf(isFirstResource)});
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                // The cross-fade path assumes the target is an ImageViewTarget; any other target
                // throws ClassCastException.
                ImageViewTarget<Drawable> imageTarget = (ImageViewTarget<Drawable>) target;
                Drawable currentDrawable = imageTarget.getView().getDrawable();
                // With nothing shown yet there is nothing to fade from, so false lets Glide set
                // the resource directly.
                if (currentDrawable == null) {
                    return false;
                }
                // Layer 0 is the old image and layer 1 the new one. Cross-fade mode fades the old
                // one out while the new one fades in over 300 ms.
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, resource});
                transitionDrawable.setCrossFadeEnabled(true);
                transitionDrawable.startTransition(300);
                imageTarget.getView().setImageDrawable(transitionDrawable);
                // Returning true tells Glide the resource was handled, so it does not overwrite
                // the transition drawable with the plain image.
                return true;
        }
    }
}
