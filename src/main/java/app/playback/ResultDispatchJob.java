/*
 * Coroutine body that turns a LoadResult into one callback: onResult gets the response URL, if
 * any, and whether the load succeeded. create copies the callback and result into a fresh job for
 * the new completion, and invoke builds such a job and runs its body at once, returning Unit.
 */
package app.playback;

import app.coroutines.Continuation2;
import app.coroutines.ContinuationImpl;
import app.coroutines.CoroutineScope;
import app.coroutines.Function2;
import app.model.Unit;
import app.network.LoadResult;
import app.network.ResponseData;
import app.player.PlayerCallback;
import app.proxy.CoroutineUtils;

public final class ResultDispatchJob extends ContinuationImpl implements Function2 {
    public final PlayerCallback callback;
    public final LoadResult result;

    public ResultDispatchJob(PlayerCallback callback, LoadResult result, Continuation2 completion) {
        super(2, completion);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        return new ResultDispatchJob(callback, result, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResultDispatchJob job = (ResultDispatchJob) create((CoroutineScope) scope, (Continuation2) continuation);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineUtils.throwOnFailure(obj);
        PlayerCallback cb = this.callback;
        LoadResult res = this.result;
        Exception exc = res.error;
        ResponseData data = res.data;
        boolean success = false;
        // Success needs all four conditions: no error, data present, data marked valid, and not
        // cancelled. For example, valid data with the cancelled flag set still reports false.
        if (exc == null && data != null && data.valid && !res.cancelled) {
            success = true;
        }
        // The URL is passed whenever data exists, even when success is false; only missing data
        // gives a null URL.
        String url = data != null ? data.url : null;
        cb.onResult(url, success);
        return Unit.INSTANCE;
    }
}
