/*
 * Routes VAST parse outcomes back into a ManagedSession. The one-argument constructor gives mode
 * 0, and the two-argument one gives mode 1 without storing its token. Both callbacks end with
 * owner.sendNextRequest(), so the owner moves on after every result.
 */
package ads;

import errors.AdError;
import app.vast.VastParseListener;

public final class CallbackAdapter implements VastParseListener {

    /**
     * Takes 0 or 1, set only by the choice of constructor, and decides whether an owner in state 2
     * gets onBeforeContentStart().
     */
    public final int mode;
    public final ManagedSession owner;

    public CallbackAdapter(ManagedSession managedSession) {
        this.mode = 0;
        this.owner = managedSession;
    }

    public CallbackAdapter(ManagedSession managedSession, SessionToken token) {
        this.mode = 1;
        this.owner = managedSession;
    }

    @Override
    public final void onError(AdError adError) {
        switch (this.mode) {
            case 0:
                {
                    ManagedSession managedSession = this.owner;
                    // An error identical to the owner's stored error leaves released and
                    // pendingRequest untouched, while any other error marks the owner released.
                    // Only mode 0 then calls onBeforeContentStart() when state is 2.
                    if (adError != managedSession.error) {
                        managedSession.released = true;
                        managedSession.pendingRequest = null;
                        if (managedSession.state == 2) {
                            managedSession.onBeforeContentStart();
                        }
                    }
                    managedSession.sendNextRequest();
                    return;
                }
            default:
                {
                    ManagedSession managedSession = this.owner;
                    if (adError != managedSession.error) {
                        managedSession.released = true;
                        managedSession.pendingRequest = null;
                    }
                    managedSession.sendNextRequest();
                    return;
                }
        }
    }

    @Override
    public final void onParseError(VastException vastException) {
        switch (this.mode) {
            case 0:
                {
                    ManagedSession managedSession = this.owner;
                    managedSession.pendingRequest = null;
                    // The exception is kept in the owner's session field and passed to its
                    // evaluator before the state check. Mode 1 does the same but skips the state-2
                    // onBeforeContentStart() call.
                    managedSession.session = vastException;
                    managedSession.evaluator.evaluate(vastException);
                    if (managedSession.state == 2) {
                        managedSession.onBeforeContentStart();
                    }
                    managedSession.sendNextRequest();
                    return;
                }
            default:
                {
                    ManagedSession managedSession = this.owner;
                    managedSession.pendingRequest = null;
                    managedSession.session = vastException;
                    managedSession.evaluator.evaluate(vastException);
                    managedSession.sendNextRequest();
                    return;
                }
        }
    }
}
