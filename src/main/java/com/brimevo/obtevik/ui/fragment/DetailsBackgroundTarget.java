/*
 * Receives loaded drawables for a DetailsFragment and hands each one on as the activity window
 * background or to drawableSink. The constructor fixes the mode. The one-argument form sets
 * useWindowBackground and leaves drawableSink null. The two-argument form routes images to the
 * sink, optionally with a badge layered on top.
 */
package com.brimevo.obtevik.ui.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

public final class DetailsBackgroundTarget extends com.bumptech.glide.request.target.c_2 {
    public final DetailsFragment fragment;
    public androidx.leanback.widget.r0_2 drawableSink;
    public boolean useWindowBackground;

    public DetailsBackgroundTarget(DetailsFragment detailsFragment, androidx.leanback.widget.r0_2 sink) {
        this.fragment = detailsFragment;
        this.drawableSink = sink;
    }

    public DetailsBackgroundTarget(DetailsFragment detailsFragment) {
        this.fragment = detailsFragment;
        this.useWindowBackground = true;
    }

    @Override 
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, o7.c_2 transition) {
        Drawable drawable = (Drawable) obj;
        DetailsFragment detailsFragment = this.fragment;
        // A drawable that arrives after the fragment has been detached is dropped, because
        // getActivity() and its window are not usable then.
        if (detailsFragment.isAdded()) {
            int i = detailsFragment.timeElapsedExtra;
            detailsFragment.movie.getFreeType();
            // Window mode returns before the badge branch, so a window background never gets the
            // badge, and the null drawableSink is never touched.
            if (this.useWindowBackground) {
                detailsFragment.getActivity().getWindow().setBackgroundDrawable(drawable);
                return;
            }
            // Free content without a token gets a badge overlaid in the bottom-right corner
            if (detailsFragment.isFreeContent && ObtevikPrefs.getInstance().getTataSkyToken() == null) {
                Drawable drawable2 = a0.i_2.getDrawable(detailsFragment.activity, R.drawable.xxhdpi_thumbnail_badge);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, drawable2});
                // The badge layer is inset by (image width − badge width) on the left and (image
                // height − badge height) at the bottom, using intrinsic sizes. Example: a 400×300
                // image with a 60×40 badge gives left 340 and bottom 260, so the badge fills x
                // 340–400 and y 0–40, which is the top-right corner.
                layerDrawable.setLayerInset(1, drawable.getIntrinsicWidth() - drawable2.getIntrinsicWidth(), 0, 0, drawable.getIntrinsicHeight() - drawable2.getIntrinsicHeight());
                this.drawableSink.a(layerDrawable);
                return;
            }
            this.drawableSink.a(drawable);
        }
    }
}
