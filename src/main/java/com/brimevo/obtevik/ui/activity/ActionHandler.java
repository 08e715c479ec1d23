/*
 * Receives ad events and acts on them by a mode fixed at construction; modes 0 and 1 drop each
 * event.
 */
package com.brimevo.obtevik.ui.activity;

import errors.AdError;
import app.dispatch2.AdEvent2;
import app.vast.AdEventListener;
import app.vast.SessionConfig;

public final class ActionHandler implements AdEventListener {
    public final int mode;

    public ActionHandler(int mode) {
        this.mode = mode;
    }

    @Override // app.vast.AdEventListener
    public final void onEvent(AdEvent2 adEvent2) {
        switch (mode) {
            case 0:
                return;
            case 1:
                return;
            // Any mode other than 0 or 1 expects an AdError payload; any other payload type throws
            // ClassCastException on this cast.
            default:
                ((AdError) adEvent2.payload).toString();
                return;
        }
    }

    private void discardEvent(AdEvent2 adEvent2) {
    }

    private void discardResult(AdEvent2 adEvent2) {
    }

    public ActionHandler(SessionConfig config) {
        this.mode = 1;
    }
}
