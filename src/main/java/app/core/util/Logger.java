package app.core.util;

import android.util.Log;

/** The app's log helper. */
public final class Logger {
    private Logger() {}

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void log(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public static void logEvent(String event, String detail) { Log.i("Event", event + " " + detail); }
}
