package unnamed;

/** Status phrases TransactionParser looks for on a screen. */
public enum StatusCode {
    SUCCESS,
    FAILED,
    PENDING,
    RECEIVED
}
