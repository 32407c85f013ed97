// Stand-in for kotlinx.coroutines Dispatchers.Unconfined: a coroutine goes on on whatever thread resumes it
// (CoroutineDispatcher.isDispatchNeeded is false for it).
package unnamed;

public final class UnconfinedDispatcher extends CoroutineDispatcher {
    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    // Reached only through yield: the block runs here and now.
    @Override public void dispatch(CoroutineContext context, Runnable block) {
        block.run();
    }
}
