/*
 * Holds one keyed item with a fixed enabled flag and volatile progress, attempt, error and retry
 * fields, so each write is visible across threads.
 */
package unnamed;

public final class PendingItem {
    public final String key;
    public final boolean enabled;
    public volatile int progressCode;
    public volatile int attemptCount;
    public volatile String lastError;
    public volatile int retryCount;

    public PendingItem(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
}
