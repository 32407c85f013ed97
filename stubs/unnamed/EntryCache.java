// Stand-in for Room's EntityInsertAdapter of a WorkManager DAO (kind 3, 4, 6: which entity it inserts).
package unnamed;

public final class EntryCache {
    public final int kind;

    public EntryCache(int kind) {
        this.kind = kind;
    }
}
