package com.brimevo.obtevik.ui.views;

import android.content.Context;
import android.util.AttributeSet;

/** The controls' seek bar: the served preview time bar, told the content duration by the progress ticks. */
public class PreviewTimeBar extends com.github.rubensousa.previewseekbar.media3.PreviewTimeBar {

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoCurrentDuration(long duration) {
        setDuration(duration);
    }
}
