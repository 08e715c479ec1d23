/*
 * Wraps a deferred call on a VideoResponseHandler as a db.Action. Invoking it calls the owner's
 * flushPending and returns null, whatever kind value it was built with.
 */
package app.background.tasks;

public final class DeferredCall implements db.Action {
    public final int kind;
    public final app.background.tasks.VideoResponseHandler owner;

    public DeferredCall(app.background.tasks.VideoResponseHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @java.lang.Override
    public final java.lang.Object invoke() {
        switch (kind) {
        case 0:
            owner.flushPending();
            return null;
        default:
            owner.flushPending();
            return null;
        }
    }
}
