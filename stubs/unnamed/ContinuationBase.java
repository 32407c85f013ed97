// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl: the frame of a suspend call. Resuming
// runs invokeSuspend; a finished result (or the exception it threw) goes on to the caller's frame.
package unnamed;

public abstract class ContinuationBase implements Continuation {
    public final Continuation completion;
    public final CoroutineContext context;

    public ContinuationBase(Continuation completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationBase(Continuation completion, CoroutineContext context) {
        this.completion = completion;
        this.context = context;
    }

    public abstract Object invokeSuspend(Object result);

    @Override public CoroutineContext getContext() {
        return context;
    }

    @Override public final void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == CoroutineState.COROUTINE_SUSPENDED) return;
        } catch (Throwable e) {
            outcome = new ResultFailure(e);
        }
        completion.resumeWith(outcome);
    }
}
