// Stand-in for kotlinx.coroutines.CompletedExceptionally: the final state of a job that failed; handled is 1 once someone took care of the cause.
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class FailedState {
    public static final AtomicIntegerFieldUpdater HANDLED = AtomicIntegerFieldUpdater.newUpdater(FailedState.class, "handled");

    public final Throwable cause;
    public volatile int handled;

    public FailedState(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled ? 1 : 0;
    }

    @Override public String toString() { return "CompletedExceptionally[" + cause + "]"; }
}
