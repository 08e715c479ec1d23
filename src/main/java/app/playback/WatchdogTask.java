/*
 * Timer task that reports error code 14 to a VastHandler whenever its playback is not in a
 * terminal state. Both references are weak, so the task keeps neither the handler nor the timer
 * alive; once the handler is collected, the next run cancels and purges the timer.
 */
package app.playback;

import app.player.PlayerError;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class WatchdogTask extends TimerTask {
    public final WeakReference ownerRef;
    public final WeakReference timerRef;

    public WatchdogTask(VastHandler handler, Timer timer) {
        this.ownerRef = new WeakReference((Object) handler);
        this.timerRef = new WeakReference(timer);
    }

    @Override
    public final void run() {
        VastHandler handler = (VastHandler) this.ownerRef.get();
        if (handler != null) {
            try {
                // Any throwable from the check or the report stops the handler instead of
                // escaping, which would otherwise end the Timer's thread.
                if (!handler.positionHolder.isTerminal()) {
                    handler.reportError(new PlayerError(null, 14));
                }
            } catch (Throwable e) {
                handler.stop();
            }
        } else {
            Timer timer = (Timer) this.timerRef.get();
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }
}
