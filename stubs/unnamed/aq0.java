// Stand-in for the delegate CaptureStateMachine kind 3 is built with; nothing in the tree calls it.
package unnamed;

public interface aq0 {
}
