package unnamed;

/** A payment-app session JustPaidTask decided to ask about. */
public final class PendingAsk {
    public final String app;
    public final long sessionFrom;
    public final long sessionEnd;

    public PendingAsk(String app, long sessionFrom, long sessionEnd) {
        this.app = app;
        this.sessionFrom = sessionFrom;
        this.sessionEnd = sessionEnd;
    }
}
