package unnamed;

/**
 * Receives a WorkGenerationalId together with a boolean flag.
 */
public interface ResultListener {
    void onResult(WorkGenerationalId id, boolean flag);
}
