package app.dispatch2;

import com.brimevo.obtevik.ui.activity.PlayerEventListener;

/**
 * Posted work of the player screen, by kind. Kind 7 runs 15 s after playback stopped: the paused
 * overlay comes up unless playback went on meanwhile.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ((PlayerEventListener) target).activity.showPausedOverlay();
        }
    }
}
