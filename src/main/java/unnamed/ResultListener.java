package unnamed;

/**
 * Receives a wy1 together with a boolean flag.
 */
public interface ResultListener {
    void onResult(wy1 id, boolean flag);
}
