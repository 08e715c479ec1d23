/*
 * Callback interface that receives each AdEvent2 through onEvent.
 */
package app.vast;

import app.dispatch2.AdEvent2;

public interface AdEventListener {
    void onEvent(final AdEvent2 event);
}
