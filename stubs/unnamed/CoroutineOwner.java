// Stand-in for kotlinx.coroutines.flow.Flow: collect is the suspend call that SuspendContinuation re-enters.
package unnamed;

public interface CoroutineOwner {
    Object collect(Object collector, Continuation continuation);
}
