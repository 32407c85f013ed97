// Stand-in for androidx.work.Operation.State: base of the IN_PROGRESS/SUCCESS (OperationStatus) and FAILURE (FailureResult) states.
package unnamed;

public abstract class OperationState {
}
