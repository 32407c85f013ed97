/*
 * Reacts to a job's cancellation or completion on behalf of one suspended continuation. Kind 0
 * runs while the job is cancelling and cancels the continuation with the job's cause; any other
 * kind resumes the continuation with Unit.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ContinuationResumer extends JobCancellation
{
    public final int kind;
    public final CancellableContinuation continuation;
    
    public ContinuationResumer(final CancellableContinuation continuation, final int kind) {
        super();
        this.kind = kind;
        this.continuation = continuation;
    }
    
    @Override
    public final boolean isOnCancelling() {
        // Only kind 0 asks to be called as soon as the job starts cancelling.
        switch (this.kind) {
            case 0:
                return true;
            default:
                return false;
        }
    }
    
    @Override
    public final void invoke(final Throwable throwable) {
        final CancellableContinuation continuation = this.continuation;
        switch (this.kind) {
            case 0: {
                final Throwable cause = continuation.cancellationCauseFor(this.getJob());
                // For a reusable continuation the shared state is settled by compare-and-set
                // first: if it is CLAIMED the cause is stored there and the method returns without
                // cancelling; if it already holds a Throwable it returns; otherwise it is cleared
                // to null and cancelling goes ahead.
                if (continuation.isReusable()) {
                    final ReusableContinuation delegate = (ReusableContinuation) continuation.delegate;
                    final AtomicReferenceFieldUpdater state = ReusableContinuation.REUSABLE_STATE;
                    retry:
                    while (true) {
                        final Object current = state.get(delegate);
                        final Symbol claimed = CoroutineSymbols.CLAIMED;
                        if (ObjectUtils.areEqual(current, claimed)) {
                            // Hand the cause to the claimed continuation.
                            do {
                                // Each inner loop retries its compare-and-set while the state
                                // still holds the value it read; once that changes, the outer loop
                                // reads the state again.
                                if (state.compareAndSet(delegate, claimed, cause)) {
                                    return;
                                }
                            } while (state.get(delegate) == claimed);
                            continue;
                        }
                        if (current instanceof Throwable) {
                            return;
                        }
                        do {
                            if (state.compareAndSet(delegate, current, null)) {
                                break retry;
                            }
                        } while (state.get(delegate) == current);
                    }
                }
                continuation.cancel(cause);
                // Only a non-reusable continuation is detached after cancelling.
                if (!continuation.isReusable()) {
                    continuation.detach();
                }
                return;
            }
            default:
                continuation.resumeWith(Unit.INSTANCE);
                return;
        }
    }
}
