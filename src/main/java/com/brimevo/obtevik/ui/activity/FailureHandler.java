/*
 * Supplies a coroutine exception handler in which every handlerType branch only reads the
 * throwable's localized message and discards it, so nothing is logged or rethrown from here.
 */
package com.brimevo.obtevik.ui.activity;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class FailureHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int handlerType;

    /**
     * The key given to the superclass is the one the coroutine context uses to find this element.
     */
    public FailureHandler(CoroutineContext.Key<?> failureContext, int handlerType) {
        super(failureContext);
        this.handlerType = handlerType;
    }

    @Override
    public final void handleException(CoroutineContext details, Throwable e) {
        switch (this.handlerType) {
            case 0: {
                e.getLocalizedMessage();
                return;
            }
            case 1: {
                e.getLocalizedMessage();
                return;
            }
            default: {
                e.getLocalizedMessage();
                return;
            }
        }
    }
}
