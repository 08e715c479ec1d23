/*
 * Implements AdEventListener for a SessionConfig supplied at construction, whose handler onEvent
 * reads.
 */
package app.vast;

import app.dispatch2.AdEvent2;

import com.brimevo.obtevik.ui.activity.ActionHandler;

public final class AdEventHandler implements AdEventListener {
    public final SessionConfig settings;

    public AdEventHandler(final SessionConfig settings) {
        this.settings = settings;
    }

    @Override
    public final void onEvent(final AdEvent2 adEvent2) {
        final ActionHandler handler = this.settings.handler;
    }
}
