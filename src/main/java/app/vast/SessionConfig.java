/*
 * Shared session settings: a typed handler, a cutoff timestamp and an action handler.
 */
package app.vast;

import com.brimevo.obtevik.ui.activity.ActionHandler;

public final class SessionConfig {
    public TypedHandler typedHandler;
    public long cutoffTime;
    public ActionHandler handler;
}
