/*
 * A FrameLayout that notifies a ThrottleListener about touches no more than once per second, while
 * still dispatching every event to its children as usual.
 */
package com.android.obtevik.ui.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class OnTouchListener extends FrameLayout {

    public long lastEventTime;

    public OnTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Notifies the listener at most once per second
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (throttleListener != null) {
            long curTime = SystemClock.elapsedRealtime();
            // Example: touches at 5000, 5600 and 6100 ms notify at 5000, skip 5600 (600 ms later)
            // and notify at 6100 (1100 ms after the last notice). lastEventTime changes only when
            // a notice fires.
            if (curTime - lastEventTime > 1000) {
                lastEventTime = curTime;
                throttleListener.onThrottledTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ThrottleListener {
        void onThrottledTouch();
    }

    public ThrottleListener throttleListener;


}
