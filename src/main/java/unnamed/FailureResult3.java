/*
 * Holds the Throwable of a failed operation together with the record id passed on to ResultBase.
 */
package unnamed;

public final class FailureResult3 extends ResultBase {

    public final Throwable cause;

    public FailureResult3(Throwable cause, int recordId) {
        super(recordId);
        this.cause = cause;
    }
}
