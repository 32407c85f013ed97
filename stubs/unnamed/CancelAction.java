// Stand-in for R8's merged onCancellation lambdas of MutexImpl: kind 0 runs the wrapped handler; kind 1 (a waiter
// resumed through tryResume) clears the owner and unlocks.
package unnamed;

public final class CancelAction implements Unwinder {
    public final int kind;
    public final Object target;
    public final ContinuationDelegate waiter;

    public CancelAction(int kind, OwnerReset reset) {
        this.kind = kind;
        this.target = reset;
        this.waiter = null;
    }

    public CancelAction(ResumeOwner mutex, ContinuationDelegate waiter) {
        this.kind = 1;
        this.target = mutex;
        this.waiter = waiter;
    }

    @Override public void invoke(Throwable cause) {
        if (kind == 0) {
            ((Unwinder) target).invoke(cause);
            return;
        }
        ResumeOwner.updater.set(target, null);
        ((ResumeOwner) target).unlock(null);
    }
}
