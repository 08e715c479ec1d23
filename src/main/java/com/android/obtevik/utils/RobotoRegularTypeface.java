/*
 * Regular-weight counterpart of the other font views, built on AppCompatTextView rather than
 * TextView. Its constructor lazily loads the font asset into a shared static field and applies it.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoRegularTypeface extends AppCompatTextView {

    private static Typeface robotoRegularTypeface;

    public RobotoRegularTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoRegularFont();
    }

    private void applyRobotoRegularFont() {
        // The font loads only when the first view is constructed. Later views apply the cached
        // typeface without touching the assets.
        if (robotoRegularTypeface == null) {
            robotoRegularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        }
        setTypeface(robotoRegularTypeface);
    }
}
