/*
 * Text view whose constructor loads a black-weight font from the assets on first use and applies
 * it to the view.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBlackTypeFace extends TextView {

    /**
     * Static, so one typeface object serves every view of this class and the asset is read only
     * once.
     */
    private static Typeface robotoBlackTypeface;

    public RobotoBlackTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoBlackFont();
    }

    private void applyRobotoBlackFont() {
        if (robotoBlackTypeface == null) {
            robotoBlackTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Black.ttf");
        }
        setTypeface(robotoBlackTypeface);
    }
}
