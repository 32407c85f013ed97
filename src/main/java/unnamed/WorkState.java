package unnamed;

public enum WorkState {
    SCHEDULED(0),
    RUNNING(1),
    SUCCEEDED(2),
    FAILED(3),
    CANCELLED(4);

    public static final WorkStateCompanion companion = new WorkStateCompanion();
    /**
     * Stored explicitly, so reordering constants does not change the codes.
     */
    public final int value;

    WorkState(int value) {
        this.value = value;
    }

    // Succeeded, failed and cancelled work will not run again.
    public final boolean isFinished() {
        return this == SUCCEEDED || this == FAILED || this == CANCELLED;
    }
}
