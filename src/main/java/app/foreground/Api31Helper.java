/*
 * Starts a service in the foreground with a type and catches the two failures the platform can
 * raise from API 31 on: ForegroundServiceStartNotAllowedException and SecurityException. Each is
 * logged as a warning instead of thrown, so the caller gets no error and the service is simply not
 * in the foreground.
 */
package app.foreground;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.Service;
import android.util.Log;

import androidx.work.impl.foreground.SystemForegroundService;

import core.Logger;

public abstract class Api31Helper {

    public static void startForegroundSafely(Service service, int id, Notification notification, int foregroundServiceType) {
        try {
            service.startForeground(id, notification, foregroundServiceType);
        } catch (ForegroundServiceStartNotAllowedException e) {
            Logger logger = Logger.get();
            String tag = SystemForegroundService.f;
            // The warning is written only when the shared Logger's loggingLevel is 5 or less. The
            // tag comes from SystemForegroundService.
            if (logger.loggingLevel <= 5) {
                Log.w(tag, "Unable to start foreground service", e);
            }
        } catch (SecurityException ex) {
            Logger logger = Logger.get();
            String tag = SystemForegroundService.f;
            if (logger.loggingLevel <= 5) {
                Log.w(tag, "Unable to start foreground service", ex);
            }
        }

    }
}
