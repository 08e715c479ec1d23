/*
 * Text view that draws in the OpenSans-Regular asset font. The static typeface is loaded from
 * assets on the first construction and then shared by every instance.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontRegularTypeface extends TextView {
    public static Typeface typeface= null;

    public FontRegularTypeface(Context context, AttributeSet attrs) {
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
