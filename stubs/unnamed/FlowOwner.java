// Stand-in for the owner of a suspend function load(arg, flags) whose frame is SuspendedCallState; the static load
// is its entry taking the owner first.
package unnamed;

public interface FlowOwner {
    Object load(Object arg, int flags, Continuation continuation);

    static Object load(FlowOwner owner, Object arg, int flags, Continuation continuation) {
        return owner.load(arg, flags, continuation);
    }
}
