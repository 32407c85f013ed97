// Stand-in for Guava's AbstractFuture: the state fields and the helper that updates them atomically.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class FlagsHolder {
    // Whether cancelling records a cause, as the guava.concurrent.generate_cancellation_cause property asks.
    public static final boolean enabled = Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");
    public static final AtomicHelper ATOMIC_HELPER = new FutureUpdaters(
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "thread"),
            AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "next"),
            AtomicReferenceFieldUpdater.newUpdater(FlagsHolder.class, WaiterNode.class, "waiters"),
            AtomicReferenceFieldUpdater.newUpdater(FlagsHolder.class, ListenerNode.class, "listeners"),
            AtomicReferenceFieldUpdater.newUpdater(FlagsHolder.class, Object.class, "value"));

    public volatile Object value;
    public volatile ListenerNode listeners;
    public volatile WaiterNode waiters;
}
