/*
 * MediaRouteButton subclass with no added behavior, passing context and layout attributes straight
 * to the base class.
 */
package com.obtevik.castsdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

public class CastMediaRouteButton extends MediaRouteButton {
    public CastMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
