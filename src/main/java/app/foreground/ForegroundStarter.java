/*
 * Runnable that puts the given work-manager foreground service into the foreground with its
 * notification id and notification. It picks the call by platform version: API 31 and up go
 * through Api31Helper, which catches start refusals; API 29 and 30 pass the service type through
 * Api29Helper; older versions use the two-argument call.
 */
package app.foreground;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStarter implements Runnable {
    public final SystemForegroundService serviceRef;
    public final Notification notificationData;
    public final int notifId;
    public final int fgServiceType;

    public ForegroundStarter(SystemForegroundService svc, int id, Notification notif, int fgType) {
        this.serviceRef = svc;
        this.notifId = id;
        this.notificationData = notif;
        this.fgServiceType = fgType;
    }

    @Override
    public final void run() {
        final SystemForegroundService svc = this.serviceRef;
        final int id = this.notifId;
        final Notification notif = this.notificationData;
        final int fgType = this.fgServiceType;
        if (Build.VERSION.SDK_INT >= 31) {
            Api31Helper.startForegroundSafely(svc, id, notif, fgType);
        } else if (Build.VERSION.SDK_INT >= 29) {
            Api29Helper.startForegroundWithType(svc, id, notif, fgType);
        } else {
            // startForeground takes no type below API 29, so fgServiceType has no effect there.
            svc.startForeground(id, notif);
        }
    }
}
