package unnamed;

public final class TaskWrapper
{
    public final LazyHolder delegate;

    public TaskWrapper(ActionJob initializer)
    {
        // The initializer is handed to LazyHolder. This constructor does not run it.
        this.delegate = new LazyHolder(initializer);
    }
}
