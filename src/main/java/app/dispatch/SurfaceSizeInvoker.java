package app.dispatch;

import playercore.PlayerEventListener;
import playerutil.EventInvoker;

/**
 * Sends one surface size change to each listener. Each listener must be a PlayerEventListener.
 */
public final class SurfaceSizeInvoker implements EventInvoker {
    public final int width;
    public final int height;

    public SurfaceSizeInvoker(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void invoke(Object listener) {
        ((PlayerEventListener) listener).onSurfaceSizeChanged(this.width, this.height);
    }
}
