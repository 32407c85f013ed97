// Stand-in for an (int) shell that CaptureStateMachine kind 20 keeps (as kind 11) beside its handler; nothing
// in the tree reads it.
package unnamed;

public final class t6 {
    public final int kind;

    public t6(int kind) {
        this.kind = kind;
    }
}
