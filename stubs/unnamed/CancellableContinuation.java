// Stand-in for kotlinx.coroutines.CancellableContinuationImpl: the continuation a suspend call hands out. It resumes
// once, with a value or with a cancellation (also when its job is cancelled while it waits); getResult tells the call
// whether the value is already there or it has to suspend.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CancellableContinuation implements Continuation, ChannelIteratorBase {
    static final Symbol ACTIVE = new Symbol("Active");
    public static final int MODE_ATOMIC = 0, MODE_CANCELLABLE = 1, MODE_REUSABLE = 2;

    public final Continuation delegate;
    public final int resumeMode;
    public final CoroutineContext context;
    // 0 undecided, 1 the call suspended, 2 the value came before the call asked for it.
    public final AtomicInteger decision = new AtomicInteger();
    public Object state = ACTIVE;
    public boolean cancelled;
    public SegmentBase segment;
    public int index;
    public JobCancellation parentHandle;

    public CancellableContinuation(Continuation delegate, int resumeMode) {
        this.delegate = delegate;
        this.resumeMode = resumeMode;
        this.context = delegate.getContext();
    }

    public static CancellableContinuation getOrCreateCancellable(Continuation delegate) {
        return new CancellableContinuation(delegate, MODE_CANCELLABLE);
    }

    @Override public CoroutineContext getContext() {
        return context;
    }

    // The value if it came already (a failure is thrown), else COROUTINE_SUSPENDED; the job's cancellation then cancels this.
    public Object getResult() {
        JobHandle job = context == null ? null : (JobHandle) context.get(JobHandle.KEY);
        if (job != null && parentHandle == null && state == ACTIVE) {
            parentHandle = job.invokeOnCompletion(new ContinuationResumer(this, 0));
        }
        if (decision.compareAndSet(0, 1)) return CoroutineState.COROUTINE_SUSPENDED;
        detach();
        ResultChecks.throwOnFailure(state);
        return state;
    }

    @Override public void resumeWith(Object result) {
        dispatch(result, resumeMode, null);
    }

    public void resume(Object value, Unwinder onCancel) {
        dispatch(value, resumeMode, onCancel);
    }

    // Resumes with value; when this was cancelled first, the value is dropped and onCancel runs instead.
    public void dispatch(Object value, int mode, Unwinder onCancel) {
        synchronized (this) {
            if (state == ACTIVE) {
                state = value;
                value = ACTIVE;
            }
        }
        if (value == ACTIVE) {
            deliver(mode);
        } else if (!cancelled) {
            throw new IllegalStateException("Already resumed, but proposed with update " + value);
        } else if (onCancel != null) {
            onCancel.invoke(Outcome.exceptionOf(state));
        }
    }

    // Takes value if still active and returns a token for completeWith, else null.
    public synchronized Symbol tryResumeWith(Object value, Unwinder onCancel) {
        if (state != ACTIVE) return null;
        state = value;
        return CoroutineSymbols.RESUME_TOKEN;
    }

    public void completeWith(Object token) {
        deliver(resumeMode);
    }

    public boolean cancel(Throwable cause) {
        synchronized (this) {
            if (state != ACTIVE) return false;
            cancelled = true;
            state = new ResultFailure(cause != null ? cause : new CancellationException("Continuation " + this + " was cancelled normally"));
        }
        // The channel cell this waits in is cleared first, so no sender hands it an element.
        if (segment != null) segment.onCancellation(index);
        deliver(resumeMode);
        return true;
    }

    public void cancel() {
        cancel(null);
    }

    public Throwable cancellationCauseFor(JobHolder parent) {
        return parent.getCancellationException();
    }

    public boolean isReusable() {
        return resumeMode == MODE_REUSABLE && delegate instanceof ReusableContinuation;
    }

    public void detach() {
        JobCancellation handle = parentHandle;
        parentHandle = null;
        if (handle != null) handle.dispose();
    }

    // Waits in cell index of segment: cancelling this clears that cell.
    @Override public void onCancel(SegmentBase segment, int index) {
        this.segment = segment;
        this.index = index;
    }

    // The state is final: the call gets it from getResult, or, if it suspended, the caller's frame is resumed with it.
    private void deliver(int mode) {
        detach();
        if (decision.compareAndSet(0, 2)) return;
        if (mode != MODE_ATOMIC) ThrottleUtil.resumeCancellable(delegate, state);
        else delegate.resumeWith(state);
    }
}
