package unnamed;

import java.util.List;

/**
 * Payment rail, stored by code. TransactionProcessor.buildMatchContext reads ordinals: 1 (UPI)
 * follows the UPI reference, 2-5 and 7 (rails no payment app is behind) never count as app
 * payments, the rest always do.
 */
public enum PaymentKind {
    UNKNOWN("unknown"),
    UPI("upi"),
    CARD("card"),
    ATM("atm"),
    NETBANKING("netbanking"),
    WALLET("wallet"),
    UPI_LITE("upi_lite"),
    NACH("nach"),
    IMPS("imps"),
    NEFT("neft"),
    AUTOPAY("autopay"),
    REFUND("refund"),
    REVERSAL("reversal");

    /** Which kind wins when two sources disagree: earlier is stronger (the SMS cue order). */
    public static final List<PaymentKind> priorityOrder = List.of(REVERSAL, REFUND, UPI_LITE, AUTOPAY, NACH, ATM, UPI,
            IMPS, NEFT, CARD, NETBANKING, WALLET);

    public final String code;

    PaymentKind(String code) {
        this.code = code;
    }
}
