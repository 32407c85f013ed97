package unnamed;

/** A refund; payment is the original debit. */
public final class RefundLink {
    public final StoredPayment payment;

    public RefundLink(StoredPayment payment) {
        this.payment = payment;
    }
}
