// Stand-in for the container CaptureStateMachine kind 5 makes twice; nothing in the tree reads it.
package unnamed;

public final class tq0 {
}
