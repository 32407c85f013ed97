// Stand-in for androidx.collection's throwIndexOutOfBoundsException.
package unnamed;

public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static void fail(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
