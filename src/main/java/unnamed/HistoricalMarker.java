package unnamed;

/** Older than the capture window. */
public final class HistoricalMarker implements Classification {
    public static final HistoricalMarker INSTANCE = new HistoricalMarker();

    private HistoricalMarker() {
    }
}
