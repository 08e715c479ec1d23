package com.brimevo.obtevik.ui.activity;

import android.widget.Toast;

import continuation.Continuation2;
import coroutine.ContinuationImpl;
import functions.Function2;
import app.proxy.CoroutineUtils;
import runtime.Unit;
import scope.CoroutineScope;

/**
 * Coroutine body taking a scope and a continuation, which is why the superclass is given arity 2.
 * It shows a long toast confirming login.
 */
public final class DeeplinkLoginSuccessContinuation extends ContinuationImpl implements Function2 {
    public final DeeplinkActivity activity;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new DeeplinkLoginSuccessContinuation(this.activity, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure result before any UI work runs.
        CoroutineUtils.throwOnFailure(obj);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.activity.getApplicationContext(), "Logged in successfully", 1).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh continuation and runs it at once with Unit as the resume value.
        DeeplinkLoginSuccessContinuation deeplinkLoginSuccessContinuation = (DeeplinkLoginSuccessContinuation) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        deeplinkLoginSuccessContinuation.invokeSuspend(unit);
        return unit;
    }

    public DeeplinkLoginSuccessContinuation(DeeplinkActivity deeplinkActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = deeplinkActivity;
    }
}
