// Stand-in for ConstraintsState.ConstraintsNotMet: the constraints are not met, with the stop reason.
package unnamed;

public final class FailedResult extends ConstraintsState {
    public final int reason;

    public FailedResult(int reason) {
        this.reason = reason;
    }
}
