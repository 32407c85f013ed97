// Stand-in for kotlinx.collections.immutable's TrieNode: key/value pairs for the set bits of bitmap, then child nodes.
package unnamed;

public final class TrieBranch {
    public static final TrieBranch EMPTY = new TrieBranch(0, new Object[0]);

    public final int bitmap;
    public final Object[] buffer;

    public TrieBranch(int bitmap, Object[] buffer) {
        this.bitmap = bitmap;
        this.buffer = buffer;
    }
}
