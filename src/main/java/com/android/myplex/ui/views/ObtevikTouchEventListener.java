/*
 * Callbacks that the owner of an ObtevikGestureListener implements to receive taps, horizontal and
 * vertical drags, vertical swipes and scroll start and end; diffX and diffY are offsets from the
 * gesture's first touch.
 */
package com.android.myplex.ui.views;

import android.view.MotionEvent;

/**
 * Receives gestures recognised by ObtevikGestureListener. That class never calls onSwipeRight or
 * onSwipeLeft.
 */
public interface ObtevikTouchEventListener {
    void onVerticalScroll(
            MotionEvent e1,
            MotionEvent e2,
            float distanceX,
            float distanceY,
            float diffY);

    void seekRelease();

    void onTap();

    void onSwipeRight();

    void onSwipeLeft();

    void onSwipeBottom();

    void onSwipeTop();

    void onScrollEnded(MotionEvent e);

    void onScrollStarted();

    void onHorizontalScroll(MotionEvent e2, float diffX);

}
