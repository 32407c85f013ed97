package unnamed;

/** A credit card bill payment; payment is the card-side credit. */
public final class CardBillLink {
    public final StoredPayment payment;

    public CardBillLink(StoredPayment payment) {
        this.payment = payment;
    }
}
