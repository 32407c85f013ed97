package unnamed;

/** The observation was merged into an existing payment. */
public final class MergedResult implements ExclusionRule {
    public final String paymentId;

    public MergedResult(String paymentId) {
        this.paymentId = paymentId;
    }
}
