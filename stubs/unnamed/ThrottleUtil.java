// Stand-in for kotlinx.coroutines.internal.DispatchedContinuationKt: resuming a continuation through its dispatcher.
package unnamed;

public final class ThrottleUtil {
    private ThrottleUtil() {
    }

    // resumeCancellableWith: a dispatched continuation checks its job first; any other is resumed directly.
    public static void resumeCancellable(Continuation continuation, Object result) {
        if (continuation instanceof ReusableContinuation) ((ReusableContinuation) continuation).resumeCancellable(result);
        else continuation.resumeWith(result);
    }

    // CoroutineDispatcher.dispatchYield: a yielding block is dispatched like any other.
    public static void yieldDispatch(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }
}
