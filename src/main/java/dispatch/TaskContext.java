package dispatch;

public final class TaskContext
{
    //region Fields
    public final int mode;
    //endregion

    //region Constructor
    public TaskContext(final int mode)
    {
        // The mode is fixed at construction and is the only state.
        this.mode = mode;
    }
    //endregion
}
