// Stand-in for a local that a suspend frame (SuspendContinuation4) keeps across a suspension; the frame only stores it.
package unnamed;

public interface SuspendState {
}
