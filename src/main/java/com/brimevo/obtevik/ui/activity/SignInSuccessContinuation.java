/*
 * Coroutine body for the splash screen that shows a long "Logged in successfully" toast through
 * the application context and returns Unit. create clones it around a new continuation, and
 * invokeSuspend does the work.
 */
package com.brimevo.obtevik.ui.activity;

import android.widget.Toast;

public final class SignInSuccessContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SPlashActivity activity;

    public SignInSuccessContinuation(SPlashActivity sPlashActivity, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the scope and completion arguments that invoke receives.
        super(2, continuation);
        this.activity = sPlashActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SignInSuccessContinuation(this.activity, continuation);
    }

    /**
     * Each call builds a fresh instance through create and runs it immediately with Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        SignInSuccessContinuation next = (SignInSuccessContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        next.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so the toast shows only when the resumed value is a
        // success.
        kotlin.ResultKt.throwOnFailure(result);
        Toast.makeText(this.activity.getApplicationContext(), "Logged in successfully", Toast.LENGTH_LONG).show();
        return kotlin.Unit.INSTANCE;
    }
}
