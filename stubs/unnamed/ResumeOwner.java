// Stand-in for kotlinx.coroutines.sync.MutexImpl: a mutex whose lock suspends the caller until unlock hands the
// lock over to it; owner is who holds it (null for an anonymous lock).
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ResumeOwner {
    public static final AtomicReferenceFieldUpdater updater = AtomicReferenceFieldUpdater.newUpdater(ResumeOwner.class, Object.class, "owner");

    public volatile Object owner;
    public boolean locked;
    public final ArrayDeque<ContinuationDelegate> waiters = new ArrayDeque<>();

    public Object lock(Object lockOwner, Continuation continuation) {
        CancellableContinuation waiting;
        synchronized (this) {
            if (!locked) {
                locked = true;
                owner = lockOwner;
                return Unit.INSTANCE;
            }
            waiting = CancellableContinuation.getOrCreateCancellable(CoroutineIntrinsics.intercepted(continuation));
            waiters.add(new ContinuationDelegate(this, waiting));
        }
        return waiting.getResult();
    }

    // Hands the lock to the first waiter, or frees it. A waiter cancelled meanwhile unlocks again (CancelAction).
    public void unlock(Object lockOwner) {
        ContinuationDelegate next;
        synchronized (this) {
            next = waiters.poll();
            if (next == null) {
                locked = false;
                owner = null;
                return;
            }
        }
        next.dispatchResume(Unit.INSTANCE, null);
    }
}
