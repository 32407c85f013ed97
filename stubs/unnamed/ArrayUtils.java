// Stand-in for kotlin ArraysKt (kotlin.collections): array views, copies and conversions.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }

    public static List toList(Object[] items) {
        ArrayList out = new ArrayList(items.length);
        Collections.addAll(out, items);
        return out;
    }

    public static Set toSet(Object[] items) {
        LinkedHashSet out = new LinkedHashSet(MapUtils.mapCapacity(items.length));
        Collections.addAll(out, items);
        return out;
    }

    public static float[] copyOf(float[] items, int newSize) {
        return Arrays.copyOf(items, newSize);
    }

    public static <T> T[] copyOfRange(T[] items, int from, int to) {
        if (to > items.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + items.length + ").");
        }
        return Arrays.copyOfRange(items, from, to);
    }

    // copyInto: elements [start, end) of src go to dest from destOffset on; src and dest may be
    // the same array.
    public static void copyInto(int destOffset, int start, int end, Object src, Object dest) {
        System.arraycopy(src, start, dest, destOffset, end - start);
    }

    public static void copyInto(long[] src, long[] dest, int destOffset, int start, int end) {
        copyInto(destOffset, start, end, src, dest);
    }
}
