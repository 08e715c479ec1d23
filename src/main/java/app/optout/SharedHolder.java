/*
 * Holds process-wide static state: a volatile instance slot, an enabled flag that starts true, and
 * one shared logger created when the class is initialised.
 */
package app.optout;

public final class SharedHolder {
    public static volatile SharedHolder instance;
    public static boolean enabled;
    public static final AppLogger logger;

    static {
        enabled = true;
        logger = new AppLogger();
    }
}
