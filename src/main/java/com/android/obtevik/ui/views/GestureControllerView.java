/*
 * A plain View that feeds its touches to a GestureDetector built around a TouchGestureListener and
 * also reports each finger lift to that listener. setObtevikTouchEventListener creates both
 * objects; onTouchEvent routes every event through handleTouch.
 */
package com.android.obtevik.ui.views;

import app.core.common.ui.gesture.TouchGestureListener;
import app.core.common.ui.gesture.TouchEventListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class GestureControllerView extends View {
    public TouchGestureListener gestureListener;
    public GestureDetector gestureDetector;

    public GestureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setObtevikTouchEventListener must be called first; gestureDetector stays null until then.
     */
    public void handleTouch(MotionEvent evt) {
        gestureDetector.onTouchEvent(evt);
        // The lift is reported after the detector has processed the same event.
        if (evt.getAction() == MotionEvent.ACTION_UP) {
            if (gestureListener != null) gestureListener.onTouchUp(evt);
        }
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        setClickable(true);
        setFocusable(true);
    }

    /**
     * Returning true claims every gesture, so the later move and up events keep arriving at this
     * view.
     */
    @Override public boolean onTouchEvent(MotionEvent evt) {
        handleTouch(evt);
        return true;
    }

    public void setObtevikTouchEventListener(TouchEventListener listener) {
        gestureListener =
                new TouchGestureListener(listener, ViewConfiguration.get(getContext()));
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }
}
