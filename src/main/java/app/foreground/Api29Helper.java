/*
 * Starts a service in the foreground with an explicit type, using the three-argument
 * startForeground available from API 29.
 */
package app.foreground;

import android.app.Notification;
import android.app.Service;

public abstract class Api29Helper {

    public static void startForegroundWithType(Service service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }
}
