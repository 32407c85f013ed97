package unnamed;

/** A move between the user's own accounts; payment is the other leg. */
public final class SelfTransferLink {
    public final StoredPayment payment;

    public SelfTransferLink(StoredPayment payment) {
        this.payment = payment;
    }
}
