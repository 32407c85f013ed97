package unnamed;

/** Two short sessions of a bank app close together: it may have closed itself. */
public final class TroubleEvent {
    public final String packageName;
    public final long firstAt;
    public final long lastAt;

    public TroubleEvent(String packageName, long firstAt, long lastAt) {
        this.packageName = packageName;
        this.firstAt = firstAt;
        this.lastAt = lastAt;
    }
}
