// Stand-in for a local that a suspend frame (SuspendContinuation2) keeps across a suspension; the frame only stores it.
package unnamed;

public interface DataHandle {
}
