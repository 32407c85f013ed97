// Stand-in for Guava's AbstractFuture.AtomicHelper: the atomic updates of a future's waiters, listeners and value.
package unnamed;

public abstract class AtomicHelper {
    public abstract void setThread(WaiterNode node, Thread newValue);

    public abstract void setNext(WaiterNode node, WaiterNode next);

    public abstract boolean casWaiters(FlagsHolder future, WaiterNode expect, WaiterNode update);

    public abstract boolean casListeners(FlagsHolder future, ListenerNode expect, ListenerNode update);

    public abstract boolean casValue(FlagsHolder future, Object expect, Object update);
}
