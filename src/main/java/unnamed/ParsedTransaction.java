package unnamed;

/** What a parser read from one message or screen: direction, rail, amount, account and counterparty. */
public final class ParsedTransaction {
    public final PaymentDirection direction;
    public final PaymentKind kind;
    public final AmountEntry amount;
    public final Instrument instrument;
    /** Last digits of the account or card. */
    public final String mask;
    public final String bank;
    public final String payee;
    public final String vpa;
    public final String upiRef;
    public final String txnRef;
    public final AmountEntry balance;
    public final LastCapture time;
    /** Set when the message reads as a transfer between the user's own places. */
    public final AccountKind hint;
    public final double confidence;

    public ParsedTransaction(PaymentDirection direction, PaymentKind kind, AmountEntry amount, Instrument instrument, String mask,
                             String bank, String payee, String vpa, String upiRef, String txnRef, AmountEntry balance,
                             LastCapture time, AccountKind hint, double confidence) {
        this.direction = direction;
        this.kind = kind;
        this.amount = amount;
        this.instrument = instrument;
        this.mask = mask;
        this.bank = bank;
        this.payee = payee;
        this.vpa = vpa;
        this.upiRef = upiRef;
        this.txnRef = txnRef;
        this.balance = balance;
        this.time = time;
        this.hint = hint;
        this.confidence = confidence;
    }

    /** A set bit of mask keeps field n of src; payee (6), vpa (7) and confidence (13) take the arguments otherwise. */
    public static ParsedTransaction copy(ParsedTransaction src, String payee, String vpa, double confidence, int mask) {
        return new ParsedTransaction(src.direction, src.kind, src.amount, src.instrument, src.mask, src.bank,
                (mask & 64) != 0 ? src.payee : payee, (mask & 128) != 0 ? src.vpa : vpa, src.upiRef, src.txnRef, src.balance,
                src.time, src.hint, (mask & 8192) != 0 ? src.confidence : confidence);
    }
}
