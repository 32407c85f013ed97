package unnamed;

// A word in an SMS that tells the direction of money ("debited", "credited", "Dr", ...) and where it is.
public final class SpanMatch {
    public final PaymentDirection direction;
    public final IntRange range;

    public SpanMatch(PaymentDirection direction, IntRange range) {
        this.direction = direction;
        this.range = range;
    }
}
