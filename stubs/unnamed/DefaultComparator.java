// Stand-in for Guava's Ordering.natural() (and Gson's LinkedTreeMap natural order): compares Comparables.
package unnamed;

import java.util.Comparator;

public final class DefaultComparator implements Comparator {
    public static final DefaultComparator INSTANCE = new DefaultComparator();

    @Override
    public int compare(Object left, Object right) {
        right.getClass();
        return ((Comparable) left).compareTo(right);
    }

    @Override
    public String toString() {
        return "Ordering.natural()";
    }
}
