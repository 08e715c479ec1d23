/*
 * Dispatcher that routes work through its scheduler field via TaskScheduler.dispatchWithDefaults
 * and ignores the context argument.
 */
package dispatch;

import context.ExecutionContext;

import coroutines.ExecutorDispatcher;

public abstract class SchedulerDispatcher extends ExecutorDispatcher
{
    //region Fields
    public TaskScheduler scheduler;
    //endregion

    //region Dispatcher
    @Override
    public final void dispatch(final ExecutionContext node, Runnable before)
    {
        // The scheduler field must be set before any dispatch. The flag is false here and true in
        // dispatchYield.
        TaskScheduler.dispatchWithDefaults(scheduler, before, false, 6);
    }

    @Override
    public final void dispatchYield(final ExecutionContext context, final Runnable key)
    {
        TaskScheduler.dispatchWithDefaults(scheduler, key, true, 2);
    }
    //endregion
}
