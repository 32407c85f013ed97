package unnamed;

/** A payment already logged or matched to another record was asked to resolve again. */
public final class AlreadyResolvedException extends RuntimeException {
    public final StoredPayment record;

    public AlreadyResolvedException(StoredPayment record) {
        super("Payment " + record.id + " is already resolved");
        this.record = record;
    }
}
