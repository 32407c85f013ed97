/*
 * OperationState whose text depends only on an int kind.
 */
package unnamed;

public final class OperationStatus extends OperationState {
    public final int kind;

    public OperationStatus(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final String toString() {
        // Only kind 0 gives IN_PROGRESS; any other value gives SUCCESS.
        switch (this.kind) {
            case 0:
                return "IN_PROGRESS";
            default:
                return "SUCCESS";
        }
    }
}
