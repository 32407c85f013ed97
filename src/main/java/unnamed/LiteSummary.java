package unnamed;

/** A UPI Lite daily summary message: how many payments it covers. */
public final class LiteSummary {
    public final int count;

    public LiteSummary(int count) {
        this.count = count;
    }
}
