package unnamed;

/** Undo the record written for the payment. */
public final class Undo implements UserAction {
    public final String recordId;

    public Undo(String recordId) {
        this.recordId = recordId;
    }
}
