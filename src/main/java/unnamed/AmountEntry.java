package unnamed;

/** An amount in minor units (paise for INR) with its currency code. */
public final class AmountEntry {
    public final long minor;
    public final String currency;

    public AmountEntry(long minor, String currency) {
        this.minor = minor;
        this.currency = currency;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AmountEntry && ((AmountEntry) o).minor == minor && currency.equals(((AmountEntry) o).currency);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(minor) * 31 + currency.hashCode();
    }
}
