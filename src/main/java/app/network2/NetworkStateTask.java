/*
 * Refreshes a NetworkMonitor's stored state and notifies it, reaching the monitor through the
 * callback's owner field. Mode 0 stores and notifies only when Objects.equals finds that the
 * stored state differs from a fresh one; any other mode always stores and notifies.
 */
package app.network2;

import app.ui.nav.ConnectivityCallback;

public final class NetworkStateTask implements Runnable {

    public final int mode;
    public final ConnectivityCallback callback;

    public NetworkStateTask(final ConnectivityCallback callback, final int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final NetworkMonitor monitor = (NetworkMonitor) this.callback.owner;
                if (!java.util.Objects.equals(monitor.networkState, monitor.currentState())) {
                    // Each currentState call builds a new state object, so the stored value and
                    // the value passed to notifyState are separate instances.
                    monitor.networkState = monitor.currentState();
                    monitor.notifyState(monitor.currentState());
                }
                return;
            }
            default: {
                final NetworkMonitor monitor = (NetworkMonitor) this.callback.owner;
                monitor.networkState = monitor.currentState();
                monitor.notifyState(monitor.currentState());
                return;
            }
        }
    }
}
