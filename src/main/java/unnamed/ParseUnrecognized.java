package unnamed;

/** The message was neither a payment nor a known kind of non-payment. */
public final class ParseUnrecognized implements FilterOutcome {
    public static final ParseUnrecognized INSTANCE = new ParseUnrecognized();

    private ParseUnrecognized() {
    }
}
