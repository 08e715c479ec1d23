package com.brimevo.obtevik.ui.activity;

import failure.BaseFailureHandler;
import failure.FailureContext;
import failure.FailureDetails;
import logging.FailureLogger;

/**
 * All handlerType values behave the same way. The localized message is read and dropped, and the
 * failure is never rethrown.
 */
public final class FailureHandler extends BaseFailureHandler implements FailureLogger {
    public final int handlerType;

    public FailureHandler(FailureContext failureContext, int i) {
        super(failureContext);
        this.handlerType = i;
    }

    @Override
    public final void handleFailure(Throwable e, FailureDetails details) {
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
