package unnamed;

/** A payment flow seen on an app's screen (PIN passed) that no payment turned up for. */
public final class UnresolvedFlow {
    public final String app;
    public final Long amountMinor;
    public final long at;
    public final int session;

    public UnresolvedFlow(String app, Long amountMinor, long at, int session) {
        this.app = app;
        this.amountMinor = amountMinor;
        this.at = at;
        this.session = session;
    }
}
