/*
 * Wraps a CancellableContinuation on behalf of a ResumeOwner, forwarding cancel, context,
 * completion and resume calls to it. The two resume paths also clear the owner's slot through
 * ResumeOwner.updater, and attach a CancelAction built around the owner.
 */
package unnamed;

public final class ContinuationDelegate implements CancelHandler, ChannelIteratorBase {
    public final ResumeOwner owner;
    public final CancellableContinuation continuation;

    public ContinuationDelegate(ResumeOwner owner, CancellableContinuation continuation) {
        this.owner = owner;
        this.continuation = continuation;
    }

    @Override
    public final void onCancel(SegmentBase cause, int mode) {
        continuation.onCancel(cause, mode);
    }

    @Override
    public final void dispatchResume(Object value, Unwinder unwinder) {
        // The owner slot is cleared before dispatch. The value argument is ignored: Unit.INSTANCE
        // is always dispatched, in the continuation's own resume mode.
        ResumeOwner.updater.set(this.owner, null);
        OwnerReset reset = new OwnerReset(this.owner, this);
        CancelAction onCancel = new CancelAction(0, reset);
        continuation.dispatch(Unit.INSTANCE, continuation.resumeMode, onCancel);
    }

    @Override
    public final Symbol tryResume(Object value, Unwinder unwinder) {
        Unit unit = (Unit)value;
        ResumeOwner oldOwner = this.owner;
        CancelAction onSuccess = new CancelAction(oldOwner, this);
        // The owner's slot is cleared only when a non-null Symbol comes back. A null result leaves
        // the slot untouched and is returned as it is.
        Symbol result = continuation.tryResumeWith(unit, onSuccess);
        if (result != null) {
            ResumeOwner.updater.set(oldOwner, null);
        }
        return result;
    }

    @Override
    public final CoroutineContext getContext() {
        return continuation.context;
    }

    @Override
    public final void completeWith(Object value) {
        continuation.completeWith(value);
    }

    @Override
    public final void resumeWith(Object value) {
        continuation.resumeWith(value);
    }
}
