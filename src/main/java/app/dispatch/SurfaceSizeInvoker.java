package app.dispatch;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

/**
 * Sends one surface size change to each listener. Each listener must be a Player.Listener.
 */
public final class SurfaceSizeInvoker implements ListenerSet.Event {
    public final int width;
    public final int height;

    public SurfaceSizeInvoker(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void invoke(Object listener) {
        ((Player.Listener) listener).onSurfaceSizeChanged(this.width, this.height);
    }
}
