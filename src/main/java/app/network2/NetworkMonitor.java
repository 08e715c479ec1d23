/*
 * Watches connectivity in one of two modes chosen by the constructor, and any mode other than 0
 * takes the broadcast-receiver path. Both constructors record an initial ConnectedState or
 * DisconnectedState in networkState. start registers listener against source, and stop or
 * unregister removes it again, so start must come first. NetworkStateTask later refreshes
 * networkState through currentState and calls notifyState.
 */
package app.network2;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import androidx.appcompat.app.StatusReceiver;

import app.network.BaseAnalytics;

import app.netstate.ConnectedState;
import app.netstate.DisconnectedState;
import app.netstate.NetworkStateBase;

import app.ui.nav.ConnectivityCallback;

public final class NetworkMonitor extends NetworkStateBase {

    // 0: network callback on a ConnectivityManager, 1: broadcast receiver on a Context
    public final int mode;
    /**
     * Holds a ConnectivityCallback or a StatusReceiver to match mode; start and unregister cast it
     * by mode, so it must stay paired with the matching kind of source.
     */
    public final Object listener;
    public final Object source;
    public BaseAnalytics networkState;

    public NetworkMonitor(final ConnectivityManager connectivityManager) {
        super(0);
        this.mode = 0;
        this.listener = new ConnectivityCallback(this, 1);
        this.source = connectivityManager;
        // The initial state depends on whether the active network reports capabilities; a null
        // result gives DisconnectedState.
        this.networkState = this.currentState();
    }

    public NetworkMonitor(final Context context, final ConnectivityManager connectivityManager) {
        super(0);
        this.mode = 1;
        this.listener = new StatusReceiver(this, 7);
        this.source = context;
        BaseAnalytics networkState;
        // This mode takes its initial state from getActiveNetworkInfo rather than currentState,
        // because currentState casts source to ConnectivityManager and source here is a Context.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            networkState = new ConnectedState();
        } else {
            networkState = new DisconnectedState();
        }
        this.networkState = networkState;
    }

    public BaseAnalytics currentState() {
        // Casts source to ConnectivityManager, so it works only when source holds one, as in mode
        // 0.
        final ConnectivityManager connectivityManager = (ConnectivityManager)this.source;
        BaseAnalytics networkState;
        if (connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()) != null) {
            networkState = new ConnectedState();
        } else {
            networkState = new DisconnectedState();
        }
        return networkState;
    }

    @Override
    public final void start() {
        switch (this.mode) {
            // The request combines three capability constants and one transport constant, and the
            // callback fires only for networks that satisfy all of them.
            case 0: {
                ((ConnectivityManager)this.source).registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).addCapability(19).addCapability(16).addTransportType(1).build(), (ConnectivityCallback)this.listener);
                return;
            }
            default: {
                ((Context)this.source).registerReceiver((StatusReceiver)this.listener, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                return;
            }
        }
    }

    @Override
    public final void stop() {
        switch (this.mode) {
            case 0: {
                // Any exception from unregister, such as one for removing a listener that was
                // never registered, is caught here. Mode 0 drops it silently, while the receiver
                // mode prints its stack trace.
                try {
                    this.unregister();
                }
                catch (Exception ex2) {}
                return;
            }
            default: {
                try {
                    this.unregister();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
            }
        }
    }

    @Override
    public final void unregister() {
        switch (this.mode) {
            case 0: {
                ((ConnectivityManager)this.source).unregisterNetworkCallback((ConnectivityCallback)this.listener);
                return;
            }
            default: {
                ((Context)this.source).unregisterReceiver((StatusReceiver)this.listener);
                return;
            }
        }
    }
}
