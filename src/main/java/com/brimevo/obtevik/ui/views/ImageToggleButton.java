package com.brimevo.obtevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import app.profile.ToggleButtonBase;

/** The icon toggle of the player controls (back, subtitles, settings, from the beginning). */
public final class ImageToggleButton extends ToggleButtonBase {
    public ImageToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
