/*
 * Singleton dispatcher that sends every task to the shared scheduler under the fixed I/O task
 * context. It can also return a view of itself with limited parallelism.
 */
package dispatch;

import context.ExecutionContext;

import coroutines.Dispatcher;

import threading.DispatchUtils;
import threading.LimitedDispatcher;

public final class DefaultDispatcher extends Dispatcher
{
    //region Public fields
    public final static DefaultDispatcher instance = new DefaultDispatcher();
    //endregion

    //region Dispatcher
    @Override
    public final void dispatch(final ExecutionContext node, final Runnable id)
    {
        // The context argument is ignored. Only the runnable reaches the scheduler, with the flag
        // false for a normal dispatch and true in dispatchYield.
        SharedScheduler.instance.scheduler.dispatch(id, SchedulerSettings.ioTaskContext, false);
    }

    @Override
    public final void dispatchYield(final ExecutionContext from, final Runnable hint)
    {
        SharedScheduler.instance.scheduler.dispatch(hint, SchedulerSettings.ioTaskContext, true);
    }
    //endregion

    //region Parallelism
    public final Dispatcher limitedParallelism(final int target)
    {
        DispatchUtils.checkParallelism(target);
        // A limit at or above the pool maximum restricts nothing, so the same instance comes back
        // instead of a wrapper. For example, if maxPoolSize were 64, limitedParallelism(100)
        // returns this.
        if (target >= SchedulerSettings.maxPoolSize)
        {
            return this;
        }
        DispatchUtils.checkParallelism(target);
        return new LimitedDispatcher(this, target);
    }
    //endregion
}
