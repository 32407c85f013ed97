// Stand-in for androidx.collection's shared empty arrays.
package unnamed;

public final class SetConstants {
    public static final int[] EMPTY_INTS = new int[0];
}
