package unnamed;

/** Too old to become a payment. toString is the name logged as the capture state. */
public final class HistoricalResult implements ExclusionRule {
    public static final HistoricalResult INSTANCE = new HistoricalResult();

    private HistoricalResult() {
    }

    @Override
    public String toString() {
        return "Historical";
    }
}
