package unnamed;

/**
 * Adds no fields; the string goes straight to the BalanceState constructor.
 */
public final class NoBalance extends BalanceState {
    public NoBalance(String str) {
        super(str);
    }
}
