package unnamed;

/** The same payment was already captured from this source. */
public final class DuplicateMarker implements Classification {
    public static final DuplicateMarker INSTANCE = new DuplicateMarker();

    private DuplicateMarker() {
    }
}
