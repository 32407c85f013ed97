package unnamed;

/** The observation created a new payment. */
public final class CreatedResult implements ExclusionRule {
    public final String paymentId;

    public CreatedResult(String paymentId) {
        this.paymentId = paymentId;
    }
}
