package com.brimevo.obtevik.ui.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import imageerror.ImageLoadException;
import imageload.ImageLoadListener;

import java.util.Locale;

/**
 * Kinds 0 and 1 leave display entirely to the loader. Any other kind cross-fades from the image
 * already showing.
 */
public final class CrossFadeRequestListener implements ImageLoadListener {
    public final int kind;

    public CrossFadeRequestListener(int kind) {
        this.kind = kind;
    }

    private final void onRequestDone(ImageLoadException exception, Object obj, com.bumptech.glide.request.target.i_2 target, boolean isFirstResource) {
    }

    private final void onRequestFailed(ImageLoadException exception, Object obj, com.bumptech.glide.request.target.i_2 target, boolean isFirstResource) {
    }

    @Override
    public final void onLoadFailed(ImageLoadException exception, Object obj, com.bumptech.glide.request.target.i_2 target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
            case 1:
                return;
            default:
                // A failure has no effect beyond building this text.
                String.format(Locale.ROOT, "onException(%s, %s, %s, %s)", new Object[]{exception, obj, target, Boolean.valueOf(isFirstResource)});
                return;
        }
    }

    @Override
    public final boolean onResourceReady(Object obj, com.bumptech.glide.request.target.i_2 target) {
        switch (this.kind) {
            case 0:
                Drawable drawable = (Drawable) obj;
                return false;
            case 1:
                Drawable drawable2 = (Drawable) obj;
                return false;
            default:
                Drawable newDrawable = (Drawable) obj;
                com.bumptech.glide.request.target.b_2 imageTarget = (com.bumptech.glide.request.target.b_2) target;
                Drawable currentDrawable = imageTarget.b.getDrawable();
                if (currentDrawable == null) {
                    // With nothing to fade from, returning false lets the loader set the image
                    // directly.
                    return false;
                }
                // The old drawable fades out over 300 ms while the new one fades in. Returning
                // true tells the loader that the image is already set.
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{currentDrawable, newDrawable});
                transitionDrawable.setCrossFadeEnabled(true);
                transitionDrawable.startTransition(300);
                imageTarget.b.setImageDrawable(transitionDrawable);
                return true;
        }
    }
}
