// Stand-in for Play services' ApiMetadata.getEmptyInstance.
package unnamed;

public final class wb1 {
    public static final k5 EMPTY = new k5();

    public static k5 n() {
        return EMPTY;
    }
}
