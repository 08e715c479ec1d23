/*
 * Listens once for telephony display info and stores its override network type in NetworkInfo.
 */
package app.network;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import app.common.DispatchTask;

public final class NetworkTypeListener extends PhoneStateListener {
    /**
     * Its target is cast to TelephonyManager when unregistering, so it must hold one.
     */
    public final DispatchTask contextHolder;

    public NetworkTypeListener(final DispatchTask contextHolder) {
        this.contextHolder = contextHolder;
    }

    @Override
    public final void onDisplayInfoChanged(final TelephonyDisplayInfo telephonyDisplayInfo) {
        super.onDisplayInfoChanged(telephonyDisplayInfo);
        // One-shot listener: unregister after the first update
        ((TelephonyManager) contextHolder.target).listen(this, PhoneStateListener.LISTEN_NONE);
        NetworkInfo.overrideNetworkType = telephonyDisplayInfo.getOverrideNetworkType();
        // Nulling the cached type keeps a value from before the override out of later reads.
        NetworkInfo.cachedNetworkType = null;
    }
}
