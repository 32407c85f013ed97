// Stand-in for kotlinx.coroutines.DispatchException: a dispatcher threw while dispatching; reason is what it threw.
package unnamed;

public final class DispatchFailure extends RuntimeException {
    public final Throwable reason;

    public DispatchFailure(Throwable reason, CoroutineDispatcher dispatcher) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception", reason);
        this.reason = reason;
    }
}
