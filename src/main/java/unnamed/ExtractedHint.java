package unnamed;

// What a bank-specific SMS rule read: the direction, payee name or UPI id, method and instrument (each may be null).
public final class ExtractedHint {
    public final PaymentDirection direction;
    public final String payee;
    public final String name;
    public final PaymentKind method;
    public final Instrument instrument;

    // Bits 2 and 4 of defaults leave payee and name null.
    public ExtractedHint(PaymentDirection direction, String payee, String name, PaymentKind method, Instrument instrument, int defaults) {
        this.direction = direction;
        this.payee = (defaults & 2) != 0 ? null : payee;
        this.name = (defaults & 4) != 0 ? null : name;
        this.method = method;
        this.instrument = instrument;
    }
}
