/*
 * Text view that applies a medium-weight font from the app's assets as soon as it is constructed,
 * and keeps that typeface in a static field for later instances.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FuturaStdTypeFace extends TextView {
    private static Typeface futuraStdTypeface;

    public FuturaStdTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFuturaStdFont();
    }

    private void applyFuturaStdFont() {
        // Only the first view built reads the font file. Every later view reuses the cached
        // typeface.
        if (futuraStdTypeface == null) {
            futuraStdTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FuturaStd-Medium.ttf");
        }
        setTypeface(futuraStdTypeface);
    }
}
