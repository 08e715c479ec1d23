/*
 * Keeps one TaggedCallback in a final field set once at construction.
 */
package app.session2;

import app.callbacks.TaggedCallback;

public final class SessionHolder {
    public final TaggedCallback session;

    public SessionHolder(final TaggedCallback session) {
        this.session = session;
    }
}
