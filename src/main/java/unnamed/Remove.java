package unnamed;

/** Remove the record written for the payment (a reversed payment). */
public final class Remove implements UserAction {
    public final String recordId;

    public Remove(String recordId) {
        this.recordId = recordId;
    }
}
