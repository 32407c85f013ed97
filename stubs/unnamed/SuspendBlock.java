// Stand-in for the owner of a suspend function run(arg) whose frame is SuspendContinuation3 or SuspendContinuation5.
package unnamed;

public interface SuspendBlock {
    Object run(Object arg, Continuation continuation);
}
