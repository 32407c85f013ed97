package unnamed;

/** A payment was read from the message; trust says how far the sender is believed. */
public final class ParseSuccess implements FilterOutcome {
    public final ParsedTransaction parsed;
    public final SenderTrust trust;

    public ParseSuccess(ParsedTransaction parsed, SenderTrust trust) {
        this.parsed = parsed;
        this.trust = trust;
    }
}
