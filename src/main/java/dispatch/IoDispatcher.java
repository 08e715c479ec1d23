/*
 * Process-wide I/O dispatcher that also serves as a java.util.concurrent.Executor. Its
 * parallelism-limited view of DefaultDispatcher is resolved once in the static initializer.
 * dispatch, dispatchYield and execute all delegate to that view, so every task goes through the
 * same limit, and close always throws.
 */
package dispatch;

import java.util.concurrent.Executor;

import context.EmptyExecutionContext;
import context.ExecutionContext;

import coroutines.Dispatcher;
import coroutines.ExecutorDispatcher;

import threading.DispatchUtils;
import threading.SystemInfo;

public final class IoDispatcher extends ExecutorDispatcher implements Executor
{
    //region Static fields
    public final static IoDispatcher instance = new IoDispatcher();

    /**
     * Assigned in the static block below, which runs after instance has been constructed, so the
     * constructor can't rely on it.
     */
    public final static Dispatcher dispatcher;
    //endregion

    static
    {
        final DefaultDispatcher i = DefaultDispatcher.instance;
        final int tail = SystemInfo.processorCount;

        // The default limit is the larger of 64 and the processor count, so 8 cores give 64 and
        // 128 cores give 128. The named system property can override it through
        // DispatchUtils.intProperty.
        dispatcher = i.limitedParallelism(DispatchUtils.intProperty("kotlinx.coroutines.io.parallelism", 64 >= tail ? 64 : tail, 0, 0, 12));
    }

    //region Dispatcher
    @Override
    public final void dispatch(final ExecutionContext count, Runnable p)
    {
        dispatcher.dispatch(count, p);
    }

    @Override
    public final void dispatchYield(final ExecutionContext context, Runnable step)
    {
        dispatcher.dispatchYield(context, step);
    }
    //endregion

    //region Closing
    @Override
    public final void close()
    {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }
    //endregion

    //region java.util.concurrent.Executor
    @Override
    public final void execute(final Runnable step)
    {
        // Executor calls carry no context, so the empty context is passed through to dispatch.
        dispatch(EmptyExecutionContext.INSTANCE, step);
    }
    //endregion

    //region Object
    @Override
    public final String toString()
    {
        return "Dispatchers.IO";
    }
    //endregion
}
