/*
 * Glide listener whose behaviour depends on kind. Kinds 0 and 1 set the scale type of the target
 * ImageView from the loaded image's height. Any other kind shows appIcon and partnerCard and hides
 * defaultCard on a ContentDetailsActivityNew, whether the load succeeded or failed. Every callback
 * returns false, so Glide still places the image or error drawable itself.
 */
package com.brimevo.obtevik.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PosterLoadListener implements RequestListener<Drawable> {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so it can hold either an ImageView or an activity; each kind
     * casts it to the type it expects.
     */
    public final KeyEvent.Callback target;

    public PosterLoadListener(KeyEvent.Callback keyEventCallback, int kind) {
        this.kind = kind;
        this.target = keyEventCallback;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                // For kinds 0 and 1, a failed load changes nothing visible.
                String.valueOf(exception);
                return false;
            case 1:
                String.valueOf(exception);
                return false;
            default:
                // Even when loading fails, the backdrop and overlay are shown and
                // the loader is hidden, so the screen never stays on the spinner.
                ContentDetailsActivityNew contentDetailsActivityNew = (ContentDetailsActivityNew) this.target;
                contentDetailsActivityNew.appIcon.setVisibility(View.VISIBLE);
                contentDetailsActivityNew.partnerCard.setVisibility(View.VISIBLE);
                contentDetailsActivityNew.defaultCard.setVisibility(View.GONE);
                return false;
        }
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                int intrinsicHeight = resource.getIntrinsicHeight();
                ImageView imageView = (ImageView) this.target;
                // 700 is measured against the drawable's intrinsic height. A 540-high image gets
                // FIT_END and is aligned to the end edge; a 1080-high image gets FIT_START and is
                // aligned to the start.
                if (intrinsicHeight < 700) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_END);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.FIT_START);
                }
                // Marks the view for a fresh layout so the new scale type is applied.
                imageView.forceLayout();
                // Because false hands the drawable back to Glide, the scale type is already set
                // before the image is displayed.
                return false;
            case 1:
                int intrinsicHeight2 = resource.getIntrinsicHeight();
                ImageView imageView2 = (ImageView) this.target;
                if (intrinsicHeight2 < 700) {
                    imageView2.setScaleType(ImageView.ScaleType.FIT_END);
                } else {
                    imageView2.setScaleType(ImageView.ScaleType.FIT_START);
                }
                imageView2.forceLayout();
                return false;
            default:
                Drawable drawable = resource;
                ContentDetailsActivityNew contentDetailsActivityNew = (ContentDetailsActivityNew) this.target;
                // These are the same three visibility changes as in the failure path, so the
                // outcome never changes the layout.
                contentDetailsActivityNew.appIcon.setVisibility(View.VISIBLE);
                contentDetailsActivityNew.partnerCard.setVisibility(View.VISIBLE);
                contentDetailsActivityNew.defaultCard.setVisibility(View.GONE);
                return false;
        }
    }
}
