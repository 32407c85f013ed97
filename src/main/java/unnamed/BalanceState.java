package unnamed;

/** A balance state carrying a text; NoBalance is the only kind in the code. */
public abstract class BalanceState {
    public final String text;

    protected BalanceState(String text) {
        this.text = text;
    }
}
