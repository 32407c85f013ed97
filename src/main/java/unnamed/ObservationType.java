package unnamed;

/** What a payment-app screen shows, as TransactionParser.parseMessage reads it. */
public enum ObservationType {
    SUCCESS,
    FAILED,
    PENDING,
    RECEIVED,
    RECEIPT,
    AUTOPAY,
    PIN_ENTRY,
    PAY_ENTRY,
    REQUEST,
    HISTORY,
    OTHER
}
