// Stand-in for the type of CaptureStateMachine.sharedHolder, a static no code sets or reads.
package unnamed;

public final class r00 {
}
