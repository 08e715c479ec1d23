/*
 * Base for schedulable runnables, holding a mutable nanoTime value and task context set at
 * construction.
 */
package dispatch;

public abstract class ScheduledTask implements Runnable
{
    //region Public fields
    public long nanoTime;
    public TaskContext taskContext;

    public ScheduledTask(final long nanoTime, final TaskContext context)
    {
        this.nanoTime = nanoTime;
        this.taskContext = context;
    }
    //endregion
}
