/*
 * Base for a job that is also its own continuation, whose context is the parent's context with
 * this job added. startWith launches a suspend block under one of several start modes, and the
 * block's outcome returns through resumeWith, which wraps failures in FailedState and completes
 * the job. onResult then routes a FailedState to onCancelled and any other value to onSuccess,
 * both empty here for subclasses to override.
 */
package unnamed;

public abstract class SuspendingTask extends JobHolder implements Continuation, ScopeProvider {
    public final CoroutineContext context;

    public SuspendingTask(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent job is looked up in parentContext, which does not yet contain this job.
        initParentJob((JobHandle) parentContext.get(JobHandle.KEY));
        this.context = parentContext.plus(this);
    }

    @Override
    public final void onCancelling(CompletionFailure failure) {
        // Failures seen while cancelling go to the context's exception handling instead of the
        // caller.
        CoroutineLauncher.handleException(this.context, failure);
    }

    @Override
    public final void onResult(Object obj) {
        if (obj instanceof FailedState) {
            FailedState failed = (FailedState) obj;
            // A flag value of 1 marks the failure as already handled
            onCancelled(failed.cause, FailedState.HANDLED.get(failed) == 1);
            return;
        }
        onSuccess(obj);
    }

    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onSuccess(Object value) {
    }

    public final void startWith(StartMode mode, SuspendingTask receiver, Function2 block) {
        Unit unit = Unit.INSTANCE;
        try {
            // Ordinals: 0 dispatches the block cancellably, 1 starts nothing, 2 dispatches it with
            // a plain resume, 3 runs it at once on the calling thread, and any other value reaches
            // noWhenBranchMatched.
            int ordinal = mode.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        Continuation intercepted = CoroutineIntrinsics.intercepted(((SuspendLambda) block).createInstance(this, receiver));
                        intercepted.resumeWith(unit);
                        return;
                    }
                    if (ordinal != 3) {
                        Check.noWhenBranchMatched();
                        return;
                    }
                    Object result;
                    try {
                        CoroutineContext coroutineContext = this.context;
                        // Installs this context's thread state for the synchronous call; the
                        // finally restores the previous state even if the block throws.
                        Object previousState = CoroutineIntrinsics.updateThreadContext(coroutineContext, null);
                        try {
                            CoroutineIntrinsics.checkArity(2, block);
                            result = block.invoke(receiver, this);
                        } finally {
                            CoroutineIntrinsics.restoreThreadContext(coroutineContext, previousState);
                        }
                    } catch (Throwable error) {
                        // A DispatchFailure is unwrapped so the job fails with its underlying
                        // reason.
                        if (error instanceof DispatchFailure) {
                            error = ((DispatchFailure) error).reason;
                        }
                        resumeWith(ResultChecks.createFailure(error));
                        return;
                    }
                    // If the block suspended, it resumes this continuation itself later; only an
                    // immediate result completes the job here.
                    if (result != CoroutineState.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                    }
                }
                return;
            }
            try {
                Continuation intercepted = CoroutineIntrinsics.intercepted(((SuspendLambda) block).createInstance(this, receiver));
                ThrottleUtil.resumeCancellable(intercepted, unit);
            } catch (Throwable error) {
                if (error instanceof DispatchFailure) {
                    error = ((DispatchFailure) error).reason;
                }
                resumeWith(ResultChecks.createFailure(error));
                // In mode 0 the failure both completes the job and is rethrown to the caller,
                // unlike mode 3, which only completes the job.
                throw error;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final CoroutineContext getScopeContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        // Any failed outcome becomes a FailedState with handled set to false, so onResult would
        // pass false to onCancelled.
        Throwable failure = Outcome.exceptionOf(obj);
        if (failure != null) {
            obj = new FailedState(failure, false);
        }
        Object state = makeCompleting(obj);
        if (state == JobHolder.WAITING_CHILDREN) {
            return;
        }
        afterResume(state);
    }

    @Override
    public final String cancellationMessage() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
