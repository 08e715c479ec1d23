/*
 * An Action whose invoke does nothing and returns null.
 */
package app.background.tasks;

public final class NoOpCall implements db.Action {
    @java.lang.Override
    public final java.lang.Object invoke() {
        return null;
    }
}
