package unnamed;

/**
 * Adds no fields; the string goes straight to the PaymentState constructor.
 */
public final class NoBalance extends PaymentState {
    public NoBalance(String str) {
        super(str);
    }
}
