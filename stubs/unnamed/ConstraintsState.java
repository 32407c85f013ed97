// Stand-in for androidx.work.impl.constraints.ConstraintsState: whether a work's constraints are met (FailedResult: not met).
package unnamed;

public abstract class ConstraintsState {
    // ConstraintsMet.
    public static final ConstraintsState MET = new ConstraintsState() {
    };
}
