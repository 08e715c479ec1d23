/*
 * Text view that sets its typeface from a bundled font asset while it is being constructed,
 * usually during layout inflation, since its only constructor takes attributes.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FuturaExtraBlack extends TextView {

    /**
     * Shared by all instances. It is loaded on the first construction and reused afterwards
     * instead of reading the asset again.
     */
    private static Typeface extraBlackTypeface;

    public FuturaExtraBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyExtraBlackFont();
    }

    private void applyExtraBlackFont() {
        if (extraBlackTypeface == null) {
            extraBlackTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        }
        setTypeface(extraBlackTypeface);
    }
}
