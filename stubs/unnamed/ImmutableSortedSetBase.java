// Stand-in for Guava's ImmutableSortedSet: a read-only set kept in its comparator's order.
package unnamed;

import java.util.AbstractSet;
import java.util.Comparator;
import java.util.Iterator;

public abstract class ImmutableSortedSetBase extends AbstractSet<Object> {
    public final Comparator comparator;

    public ImmutableSortedSetBase(Comparator comparator) {
        this.comparator = comparator;
    }

    /** The empty set for a comparator; natural order shares one instance. */
    public static RegularImmutableSortedSet emptySet(Comparator comparator) {
        if (DefaultComparator.INSTANCE.equals(comparator)) {
            return RegularImmutableSortedSet.EMPTY;
        }
        return new RegularImmutableSortedSet(RegularImmutableList.EMPTY, comparator);
    }

    public abstract int copyIntoArray(Object[] array);

    public abstract Object[] internalArray();

    public abstract int internalArrayStart();

    public abstract int internalArrayEnd();

    public abstract ImmutableListBase elementList();

    public abstract ReadOnlyIterator readOnlyIterator();

    public abstract Iterator descendingIterator();

    /**
     * These six are abstract here, while Guava's ImmutableSortedSet implements them itself from
     * its iterators and head or tail sets.
     */
    public abstract Object first();

    public abstract Object last();

    public abstract Object ceiling(Object element);

    public abstract Object floor(Object element);

    public abstract Object higher(Object element);

    public abstract Object lower(Object element);
}
