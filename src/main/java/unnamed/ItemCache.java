package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Both fields are final; the EntryCache is built once per instance with argument 3.
 */
public final class ItemCache {
    public final WorkDatabase source;
    public final EntryCache cache;

    public ItemCache(WorkDatabase source) {
        this.source = source;
        this.cache = new EntryCache(3);
    }
}
