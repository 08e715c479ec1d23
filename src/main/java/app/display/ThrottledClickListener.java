/*
 * Drops any click that comes within 1200 ms of the previous one and passes the rest to
 * onSafeClick.
 */
package app.display;

import android.os.SystemClock;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private static final long THROTTLE_MS = 1200;
    public long lastClickTime;

    @Override
    public final void onClick(View v) {
        final long uptime = SystemClock.uptimeMillis();
        final long elapsed = uptime - lastClickTime;
        // The time is stored before the check, so dropped clicks also restart the window. Clicks
        // at 5000, 6000 and 7000 ms run only the first, since each later gap is 1000, which is
        // within 1200.
        lastClickTime = uptime;
        if (elapsed <= THROTTLE_MS) {
            return;
        }
        onSafeClick();
    }

    public abstract void onSafeClick();

}
