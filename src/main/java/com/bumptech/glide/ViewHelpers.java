package com.bumptech.glide;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

/** The app's small view helpers (debug log, vertical slide, image load), kept in this package by the code. */
public final class ViewHelpers {
    public static void log(String message) {
        Log.d("obtevik", String.valueOf(message));
    }

    /** Converts dp to pixels with the context's display density. */
    public static int dpToPx(int dp, android.content.Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Slides the view to translationY y over duration ms. */
    public static void slideY(int duration, float y, View view) {
        if (view != null) ObjectAnimator.ofFloat(view, "translationY", y).setDuration(duration).start();
    }

    /** Loads url into the image view, unless the activity is finishing. */
    public static void loadImage(Activity activity, ImageView imageView, String url) {
        if (activity != null && !activity.isFinishing() && imageView != null) Glide.with(activity).load(url).into(imageView);
    }
}
