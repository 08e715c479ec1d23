/*
 * Coroutine body that reports a failed result to a PlayerCallback by calling onResult with no URL
 * and false. create copies the listener into a fresh job bound to the new completion, and invoke
 * builds such a job and runs its body at once, returning Unit.
 */
package app.playback;

import app.coroutines.Continuation2;
import app.coroutines.ContinuationImpl;
import app.coroutines.CoroutineScope;
import app.coroutines.Function2;
import app.model.Unit;
import app.player.PlayerCallback;
import app.proxy.CoroutineUtils;

public final class ErrorDispatchJob extends ContinuationImpl implements Function2 {
    public final PlayerCallback listener;

    public ErrorDispatchJob(PlayerCallback listener, Continuation2 completion) {
        super(2, completion);
        this.listener = listener;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ErrorDispatchJob(listener, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope value here; the cast only requires that a CoroutineScope was
        // passed, otherwise ClassCastException is thrown.
        ErrorDispatchJob job = (ErrorDispatchJob) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        this.listener.onResult(null, false);
        return Unit.INSTANCE;
    }
}
