// Stand-in for Guava's SortedIterables.hasSameComparator.
package unnamed;

import java.util.Comparator;
import java.util.SortedSet;

public final class ComparatorChecks {
    /** Whether elements are sorted by comparator; a sorted set without a comparator uses natural order. */
    public static boolean hasSameComparator(Comparator comparator, Iterable elements) {
        Comparator other;
        if (elements instanceof SortedSet) {
            other = ((SortedSet) elements).comparator();
            if (other == null) {
                other = DefaultComparator.INSTANCE;
            }
        } else if (elements instanceof ImmutableSortedSetBase) {
            other = ((ImmutableSortedSetBase) elements).comparator;
        } else {
            return false;
        }
        return comparator.equals(other);
    }
}
