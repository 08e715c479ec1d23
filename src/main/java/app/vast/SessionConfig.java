package app.vast;

import com.brimevo.obtevik.ui.activity.ActionHandler;

import app.callbacks.RequestHandler;

/**
 * Session settings. DefaultSettings.defaults holds the shared instance.
 */
public final class SessionConfig {
    public RequestHandler requestHandler;
    public TypedHandler typedHandler;
    public long cutoffTime;
    public ActionHandler handler;
}
