// Stand-in for kotlinx.coroutines.internal.DispatchedContinuation: a continuation resumed through its dispatcher,
// on the dispatcher's thread.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReusableContinuation implements Continuation {
    public static final AtomicReferenceFieldUpdater REUSABLE_STATE = AtomicReferenceFieldUpdater.newUpdater(ReusableContinuation.class, Object.class, "reusableState");

    public final CoroutineDispatcher dispatcher;
    public final Continuation continuation;
    // CoroutineSymbols.CLAIMED while a cancellable continuation is reused for it, or the cause that cancelled it meanwhile.
    public volatile Object reusableState;

    public ReusableContinuation(CoroutineDispatcher dispatcher, Continuation continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override public CoroutineContext getContext() {
        return continuation.getContext();
    }

    @Override public void resumeWith(Object result) {
        resume(result, false);
    }

    // Like resumeWith, but if the job was cancelled by the time it runs, it resumes with the cancellation instead.
    public void resumeCancellable(Object result) {
        resume(result, true);
    }

    private void resume(Object result, boolean cancellable) {
        CoroutineContext context = getContext();
        Runnable task = () -> {
            JobHandle job = cancellable ? (JobHandle) context.get(JobHandle.KEY) : null;
            continuation.resumeWith(job != null && !job.isActive() ? new ResultFailure(job.getCancellationException()) : result);
        };
        if (!dispatcher.isDispatchNeeded(context)) {
            task.run();
            return;
        }
        try {
            dispatcher.dispatch(context, task);
        } catch (Throwable e) {
            throw new DispatchFailure(e, dispatcher);
        }
    }
}
