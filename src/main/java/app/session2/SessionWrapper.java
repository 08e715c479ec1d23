/*
 * Wraps a single TaggedCallback, fixed when the object is built.
 */
package app.session2;

import app.callbacks.TaggedCallback;

public final class SessionWrapper {
    public final TaggedCallback session;

    public SessionWrapper(final TaggedCallback session) {
        this.session = session;
    }
}
