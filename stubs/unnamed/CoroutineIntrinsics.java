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
    // FlowKt.emitAllImpl: emits every element the channel gives to the collector; with consume the channel is closed
    // once the loop ends. Frame: label 1 waits for the next element, label 2 for the emit.
    public static Object run(FlowCollector collector, BufferedChannel channel, boolean consume, Continuation continuation) {
        SuspendContinuation2 frame;
        if (continuation instanceof SuspendContinuation2 && (((SuspendContinuation2) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (SuspendContinuation2) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new SuspendContinuation2(continuation);
        }
        Object result = frame.result;
        boolean fetched = frame.label == 1;
        if (frame.label == 0) {
            frame.holder = collector;
            frame.callback = channel;
            frame.flag = consume;
            frame.handle = new ChannelIterator(channel);
        } else {
            collector = frame.holder;
            channel = frame.callback;
            consume = frame.flag;
        }
        try {
            if (result instanceof ResultFailure) throw ((ResultFailure) result).exception;
            ChannelIterator iterator = frame.handle;
            while (true) {
                if (!fetched) {
                    frame.label = 1;
                    result = iterator.awaitNext(frame);
                    if (result == CoroutineState.COROUTINE_SUSPENDED) return result;
                }
                fetched = false;
                if (!(Boolean) result) break;
                Object element = iterator.state;
                iterator.state = ChannelConstants.EMPTY;
                frame.label = 2;
                if (collector.emit(element, frame) == CoroutineState.COROUTINE_SUSPENDED) return CoroutineState.COROUTINE_SUSPENDED;
            }
        } catch (Throwable e) {
            if (consume) channel.close(e);
            throw sneaky(e);
        }
        if (consume) channel.close(null);
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable e) throws T {
        throw (T) e;
    }
}
