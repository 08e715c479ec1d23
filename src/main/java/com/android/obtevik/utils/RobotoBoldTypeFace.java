/*
 * Text view that uses a bold font from the assets, loading it on first construction and then
 * caching it in a static field shared by every instance.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoBoldTypeFace extends TextView {

    private static Typeface robotoBoldTypeface;

    public RobotoBoldTypeFace(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoBoldFont();
    }

    private void applyRobotoBoldFont() {
        // A null field means no instance has been built yet, so the font is created now.
        if (robotoBoldTypeface == null) {
            robotoBoldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        }
        setTypeface(robotoBoldTypeface);
    }
}
