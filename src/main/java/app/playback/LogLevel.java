/*
 * Logging verbosity levels, declared in the order NONE, DEBUG, VERBOSE.
 */
package app.playback;

public enum LogLevel {
    NONE,
    DEBUG,
    VERBOSE;

}
