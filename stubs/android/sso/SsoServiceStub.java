// Stands in for the AIDL stub of the partner set-top box's SSO service: a bound binder serving SsoSession in-process.
package sso;

import android.os.IBinder;
import android.os.IInterface;

public final class SsoServiceStub {
    public static final String DESCRIPTOR = "service.sso";

    public static Object asInterface(IBinder binder) {
        if (binder == null) return null;
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof SsoSession ? local : null;
    }
}
