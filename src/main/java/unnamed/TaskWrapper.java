/*
 * Holds a LazyHolder built from the given ResultBlock.
 */
package unnamed;

public final class TaskWrapper
{
    public final LazyHolder delegate;

    public TaskWrapper(ResultBlock initializer)
    {
        this.delegate = new LazyHolder(initializer);
    }
}
