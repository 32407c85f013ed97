// Stand-in for Play services' ApiMetadata.getEmptyInstance.
package unnamed;

public final class wb1 {
    public static final ApiMetadata EMPTY = new ApiMetadata();

    public static ApiMetadata n() {
        return EMPTY;
    }
}
