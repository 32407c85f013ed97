// Stand-in for the unidentified marker object EmptyValues.EMPTY_ITEM (kind 0).
package unnamed;

public final class Sentinel {
    public final int kind;

    public Sentinel(int kind) {
        this.kind = kind;
    }
}
