/*
 * Adds a public int timeBarOffset field to ExoPlayer's DefaultTimeBar and keeps all of its
 * inherited behavior.
 */
package com.android.obtevik.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

public class CustomTimeBar extends DefaultTimeBar {
    public int timeBarOffset;

    public CustomTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
