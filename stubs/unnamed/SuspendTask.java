// Stand-in for the owner of a suspend function whose frame is SuspendDelegate; run(owner, frame) is its static entry.
package unnamed;

public interface SuspendTask {
    Object run(Continuation continuation);

    static Object run(SuspendTask owner, Continuation continuation) {
        return owner.run(continuation);
    }
}
