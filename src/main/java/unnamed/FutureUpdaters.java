/*
 * Supplies the atomic operations a future uses on its waiter list, listener list and value, backed
 * by reflective field updaters passed in at construction. The two setters on waiter nodes write
 * with lazySet. The three compare-and-set methods share one retry loop and report whether the swap
 * happened.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FutureUpdaters extends AtomicHelper {

    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public FutureUpdaters(
            AtomicReferenceFieldUpdater threadUpdater,
            AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater waitersUpdater,
            AtomicReferenceFieldUpdater listenersUpdater,
            AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void setNext(WaiterNode node, WaiterNode next) {
        // lazySet is an ordered write that other threads may see later than they would see a
        // volatile write.
        this.nextUpdater.lazySet(node, next);
    }

    @Override
    public final void setThread(WaiterNode node, Thread newValue) {
        this.threadUpdater.lazySet(node, newValue);
    }

    @Override
    public final boolean casWaiters(FlagsHolder future, WaiterNode expect, WaiterNode update) {
        // Retries only while the field still equals expect. So false means the field held a
        // different value when checked, and true means update is now in place.
        do {
            if (waitersUpdater.compareAndSet(future,
                    expect, update)) {
                return true;
            }
        } while (waitersUpdater.get(future) == expect);

            return false;
    }

    @Override
    public final boolean casListeners(FlagsHolder future, ListenerNode expect, ListenerNode update) {
        do {
            if (listenersUpdater.compareAndSet(future,
                    expect, update)) {
                return true;
            }
        } while (listenersUpdater.get(future) == expect);

        return false;
    }

    @Override
    public final boolean casValue(FlagsHolder future, Object expect, Object update) {
        do {
            if (valueUpdater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (valueUpdater.get(future) == expect);

        return false;
    }
}
