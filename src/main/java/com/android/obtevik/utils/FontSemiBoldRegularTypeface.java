/*
 * Text view that draws in the OpenSans-SemiBold asset font. The static typeface is loaded from
 * assets on the first construction and then shared by every instance.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontSemiBoldRegularTypeface extends TextView {
    public static Typeface typeface;
    public FontSemiBoldRegularTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();

    }

    public final void applyFont() {
        if(typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-SemiBold.ttf");
        }
        setTypeface(typeface);
    }
}
