/*
 * AppCompat text view that draws in the OpenSans-Regular asset font. The static typeface is loaded
 * from assets on the first construction and then shared by all instances.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class FontLightTypeFace extends androidx.appcompat.widget.AppCompatTextView {
    public static Typeface typeface;

    public FontLightTypeFace(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public final void applyFont() {
        if(typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        }
        setTypeface(typeface);
    }
}
