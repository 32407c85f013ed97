// Stand-in for a local that a suspend frame (SuspendContinuation3) keeps across a suspension; the frame only stores it.
package unnamed;

public interface PendingState {
}
