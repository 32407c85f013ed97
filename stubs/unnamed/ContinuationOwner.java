// Stand-in for the owner of a suspend function execute(flag, arg) whose frame is SuspendContinuation4.
package unnamed;

public interface ContinuationOwner {
    Object execute(boolean flag, Object arg, Continuation continuation);
}
