// Stand-in for Play services' ApiMetadata.getEmptyInstance.
package unnamed;

public final class EmptyApiMetadata {
    public static final ApiMetadata EMPTY = new ApiMetadata();

    public static ApiMetadata n() {
        return EMPTY;
    }
}
