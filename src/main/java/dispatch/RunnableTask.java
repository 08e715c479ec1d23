/*
 * Wraps a plain Runnable as a ScheduledTask with a timestamp and task context. run executes the
 * wrapped block, and toString describes the task for debugging.
 */
package dispatch;

import coroutines.DebugStrings;

public final class RunnableTask extends ScheduledTask
{
    //region Public fields
    public final Runnable block;
    //endregion

    //region Constructor
    public RunnableTask(final Runnable empty, final long id, final TaskContext context)
    {
        super(id, context);

        this.block = empty;
    }
    //endregion

    //region java.lang.Runnable
    @Override
    public final void run()
    {
        try
        {
            this.block.run();
        }
        finally
        {
            this.taskContext.getClass();
        }
    }
    //endregion

    //region Object
    @Override
    public final java.lang.String toString()
    {
        Runnable that = this.block;
        // Produces text such as Task[Foo@…, 12345, ctx]: the block's simple class name,
        // DebugStrings.hexAddress of it, then nanoTime and the task context.
        return "Task[" + that.getClass().getSimpleName() + '@' + DebugStrings.hexAddress(that) + ", " + this.nanoTime + ", " + this.taskContext + ']';
    }
    //endregion
}
