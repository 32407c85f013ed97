// Stand-in for kotlin.coroutines.intrinsics / kotlinx internals the compiled code calls: intercepted, the thread
// context switch around an undispatched block, and the arity check before calling a suspend lambda.
package unnamed;

public final class CoroutineIntrinsics {
    private CoroutineIntrinsics() {
    }

    // The continuation as its context's dispatcher resumes it.
    public static Continuation intercepted(Continuation continuation) {
        CoroutineContext context = continuation.getContext();
        Element interceptor = context == null ? null : context.get(InterceptorKeys.KEY);
        if (interceptor instanceof CoroutineDispatcher && !(continuation instanceof ReusableContinuation)) {
            return new ReusableContinuation((CoroutineDispatcher) interceptor, continuation);
        }
        return continuation;
    }

    // Thread-local state carried by ThreadContextElements; none exist in this tree, so there is nothing to switch.
    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        return null;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
    }

    // The block must be a function of arity arguments (a suspend lambda counts its continuation).
    public static void checkArity(int arity, Object block) {
        if (block instanceof SuspendLambda && ((SuspendLambda) block).arity != arity) {
            throw new ClassCastException(block + " cannot be cast to a function of arity " + arity);
        }
    }
}
