// Stand-in for the unidentified base of FailureResult3: the result of one record.
package unnamed;

public abstract class ResultBase {
    public final int recordId;

    public ResultBase(int recordId) {
        this.recordId = recordId;
    }
}
