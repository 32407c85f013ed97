package unnamed;

// How an amount is written: after a currency mark, before one, or a bare figure.
public enum AmountForm {
    PREFIXED,
    SUFFIXED,
    BARE
}
