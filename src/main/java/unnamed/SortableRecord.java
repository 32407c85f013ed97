package unnamed;

// An item sorted by its key (ComparatorFactory kind 28 and the default kind).
public final class SortableRecord {
    public final Comparable sortKey;
    public final Object value;

    public SortableRecord(Comparable sortKey, Object value) {
        this.sortKey = sortKey;
        this.value = value;
    }
}
