/*
 * Operation state for a failure that keeps the thrown error and prints its message as FAILURE
 * (message).
 */
package unnamed;

public final class FailureResult extends OperationState {
    public final Throwable error;

    public FailureResult(Throwable t) {
        this.error = t;
    }

    @Override
    public final String toString() {
        return "FAILURE (" + this.error.getMessage() + ")";
    }
}
