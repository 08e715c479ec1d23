/*
 * Converts GestureDetector events into ObtevikTouchEventListener calls. Scroll steps are
 * classified by their dominant axis once they pass SWIPE_THRESHOLD, and the chosen axis is held in
 * currentScrollState. Vertical flings faster than 400 become onSwipeTop or onSwipeBottom. onUp is
 * not part of OnGestureListener, so the owner must call it on release; it resets the state and
 * reports the end of the drag for the axis that was used.
 */
package com.android.myplex.ui.views;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.android.myplex.utils.LogUtils;

/**
 * Turns GestureDetector callbacks into ObtevikTouchEventListener calls. A drag is locked to the
 * first axis that passes SWIPE_THRESHOLD, and only onUp releases that lock.
 */
public class ObtevikGestureListener implements GestureDetector.OnGestureListener {
    public static final String TAG = "ObtevikGestureListener";
    /**
     * Compared against raw MotionEvent distances, so the threshold is in pixels and does not scale
     * with density.
     */
    private static final int SWIPE_THRESHOLD = 30;
    private final ObtevikTouchEventListener listener;
    private final int minFlingVelocity;

    private SCROLL currentScrollState;
    private ViewConfiguration viewConfiguration;
    private boolean isHorizontalScrolling = false;

    public ObtevikGestureListener(ObtevikTouchEventListener listener,
            ViewConfiguration viewConfiguration) {
        this.listener = listener;
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.viewConfiguration = viewConfiguration;
        currentScrollState = SCROLL.NON_SCROLL;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onTap();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        LogUtils.debug(TAG, "Scroll");
        float diffY;
        float diffX;
        try {
            float xCurrentTouch = e1.getX();
            float yCurrentTouch = e1.getY();
            // Both differences are measured from the gesture's first down event, not from the
            // previous step. A down at x=100 moved to x=140 with y changing by 10 gives diffX=40,
            // which beats 10 and 30, so onHorizontalScroll(e2, 40) is called.
            diffY = e2.getY() - e1.getY();
            diffX = e2.getX() - e1.getX();

            // Equal distances fall to the vertical branch. Once the state is HORIZONTAL,
            // vertical-dominant steps match neither branch and are ignored until onUp.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD
                        && (currentScrollState == SCROLL.NON_SCROLL
                        || currentScrollState == SCROLL.HORIZONTAL)) {
                    currentScrollState = SCROLL.HORIZONTAL;
                    listener.onHorizontalScroll(e2, diffX);
                    isHorizontalScrolling = true;
                    if (diffX > 0) {
                        LogUtils.debug(TAG, "Slide right");
                    } else {
                        LogUtils.debug(TAG, "Slide left");
                    }
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD
                    && (currentScrollState == SCROLL.NON_SCROLL
                    || currentScrollState == SCROLL.VERITICAL)) {
                currentScrollState = SCROLL.VERITICAL;
                listener.onVerticalScroll(e1, e2, distanceX, distanceY, diffY);

                if (diffY > 0) {
                    LogUtils.debug(TAG, "Slide down");
                } else {
                    LogUtils.debug(TAG, "Slide up");
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        LogUtils.debug(TAG, "Fling");
        boolean result = false;
        float horizontalDifference = 0;
        float verticalDifference = 0;
        try {
            // Only vertical flings are dispatched. For example, dy=-80 with velocityY=-1200 passes
            // both limits and calls onSwipeTop.
            verticalDifference = e2.getY() - e1.getY();
            horizontalDifference = e2.getX() - e1.getX();

            if (Math.abs(horizontalDifference) > Math.abs(verticalDifference)) {
                if (Math.abs(horizontalDifference) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > 400) {
                    // Horizontal flings are not handled
                }
            } else {
                if (Math.abs(verticalDifference) > SWIPE_THRESHOLD && Math.abs(velocityY)
                        > 400) {
                    if (verticalDifference > 0) {
                        listener.onSwipeBottom();
                        Log.d(TAG, "Flinged down");
                    } else {
                        listener.onSwipeTop();
                        Log.d(TAG, "Flinged Up");
                    }
                }
            }
            // The method returns true whenever no exception occurs, even if no swipe was fired.
            result = true;

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        LogUtils.debug(TAG, "Show Press");
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtils.debug(TAG, "Down");

        if (listener != null) {
            listener.onScrollStarted();
        }

        if (e.getAction() == MotionEvent.ACTION_UP) {
            //Seek Release
            listener.seekRelease();
        }

        // Returning true reports the down as handled, which a View needs in order to keep
        // receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * onScrollEnded is sent only after a vertical drag. The horizontal flag is read before it is
     * cleared, so seekRelease fires only for an ACTION_UP that ends a horizontal drag.
     */
    public boolean onUp(MotionEvent event) {
        LogUtils.debug("GESTURE", "Up");
        if (currentScrollState == SCROLL.VERITICAL) {
            if (listener != null) {
                listener.onScrollEnded(event);
            }
        }

        currentScrollState = SCROLL.NON_SCROLL;
        boolean wasHorizontalScrolling = isHorizontalScrolling;
        isHorizontalScrolling = false;
        if (event.getAction() == MotionEvent.ACTION_UP && wasHorizontalScrolling) {
            listener.seekRelease();
        }
        return true;
    }

    private enum SCROLL {
        HORIZONTAL, VERITICAL, NON_SCROLL
    }
}
