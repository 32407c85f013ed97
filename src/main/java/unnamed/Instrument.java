/*
 * The payment instrument, each value carrying a lowercase code such as credit_card.
 */
package unnamed;

public enum Instrument {
    ACCOUNT("account"),
    CREDIT_CARD("credit_card"),
    DEBIT_CARD("debit_card"),
    UPI_LITE("upi_lite"),
    WALLET("wallet"),
    UNKNOWN("unknown");

    public final String code;

    Instrument(String code) {
        this.code = code;
    }
}
