// Stand-in for the MutexImpl lambda { unlock(owner) }: a waiter that got the lock but was cancelled passes it on.
package unnamed;

public final class OwnerReset implements Unwinder {
    public final ResumeOwner mutex;
    public final ContinuationDelegate waiter;

    public OwnerReset(ResumeOwner mutex, ContinuationDelegate waiter) {
        this.mutex = mutex;
        this.waiter = waiter;
    }

    @Override public void invoke(Throwable cause) {
        mutex.unlock(null);
    }
}
