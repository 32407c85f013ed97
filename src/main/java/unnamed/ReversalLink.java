package unnamed;

/** A reversal; payment is the debit that was reversed. */
public final class ReversalLink {
    public final StoredPayment payment;

    public ReversalLink(StoredPayment payment) {
        this.payment = payment;
    }
}
