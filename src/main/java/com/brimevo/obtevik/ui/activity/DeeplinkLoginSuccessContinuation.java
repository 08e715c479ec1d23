/*
 * Kotlin suspend lambda that shows a long "Logged in successfully" toast using the
 * DeeplinkActivity's application context. create makes a fresh instance bound to the same activity
 * and the given continuation. invoke builds that instance and runs invokeSuspend at once with
 * Unit, returning Unit.
 */
package com.brimevo.obtevik.ui.activity;

import android.widget.Toast;


public final class DeeplinkLoginSuccessContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DeeplinkActivity activity;

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DeeplinkLoginSuccessContinuation(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine resumed with a failure, this rethrows it, so the toast appears only on
        // success.
        kotlin.ResultKt.throwOnFailure(result);
        Toast.makeText(this.activity.getApplicationContext(), "Logged in successfully", Toast.LENGTH_LONG).show();
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is cast to CoroutineScope, so any other object passed in throws
        // ClassCastException.
        DeeplinkLoginSuccessContinuation deeplinkLoginSuccessContinuation = (DeeplinkLoginSuccessContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        deeplinkLoginSuccessContinuation.invokeSuspend(unit);
        return unit;
    }

    public DeeplinkLoginSuccessContinuation(DeeplinkActivity deeplinkActivity, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the two parameters of Function2.
        super(2, continuation);
        this.activity = deeplinkActivity;
    }
}
