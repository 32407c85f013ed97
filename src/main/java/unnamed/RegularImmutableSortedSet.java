/*
 * Immutable sorted set backed by an immutable list that must already be sorted by the set's
 * comparator. Membership and navigation run a binary search over that list, and two bound helpers
 * turn a search result into a list index. Iteration, first and last read the list directly, and
 * sub-sets wrap a sub-list with the same comparator.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class RegularImmutableSortedSet extends ImmutableSortedSetBase {
    public static final RegularImmutableSortedSet EMPTY;
    public final transient ImmutableListBase elements;

    static {
        // The shared empty set uses the empty list and the default comparator.
        EMPTY = new RegularImmutableSortedSet(RegularImmutableList.EMPTY, DefaultComparator.INSTANCE);
    }

    public RegularImmutableSortedSet(ImmutableListBase list, Comparator comparator) {
        super(comparator);
        this.elements = list;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return this.elements.copyTo(objArr);
    }

    @Override
    public final Object ceiling(Object obj) {
        // With {10,20,30}: ceiling(20) gives index 1, which is 20; ceiling(25) gives 2, which is
        // 30; ceiling(35) gives 3, equal to the size, so the result is null.
        int lowerBoundIndex = lowerBoundIndex(obj, true);
        ImmutableListBase list = this.elements;
        if (lowerBoundIndex == list.size()) {
            return null;
        }
        return list.get(lowerBoundIndex);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj != null) {
            try {
                // A null, or a type that the comparator rejects with ClassCastException, is
                // reported as absent instead of throwing.
                if (Collections.binarySearch(this.elements, obj, this.comparator) >= 0) {
                    return true;
                }
            } catch (ClassCastException unused) {
            }
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        if (collection instanceof MultiCollection) {
            // A multiset is reduced to its distinct elements so that repeats do not stall the
            // merge walk below.
            collection = ((MultiCollection) collection).distinctElements();
        }
        Collection<?> collection2 = collection;
        Comparator comparator = this.comparator;
        // The merge walk needs the other collection in the same order; otherwise, or for zero or
        // one element, the base class does the check.
        if (!ComparatorChecks.hasSameComparator(comparator, collection2) || collection2.size() <= 1) {
            return super.containsAll(collection2);
        }
        ImmutableListBase list = this.elements;
        ImmutableListIterator listIterator = list.listIterator(0);
        Iterator it = collection2.iterator();
        // An empty set cannot contain the two or more elements the other collection has at this
        // point.
        if (!listIterator.hasNext()) {
            return false;
        }
        Object next = it.next();
        Object next2 = listIterator.next();
        // Both sequences share the same order, so walk them together.
        while (true) {
            try {
                // Example: set {1,3,5} and other {3,5}: 1 < 3 advances the set, 3 = 3 advances
                // other, 5 = 5 with other exhausted returns true; for other {3,4}, 5 > 4 returns
                // false.
                int compare = comparator.compare(next2, next);
                if (compare < 0) {
                    if (!listIterator.hasNext()) {
                        return false;
                    }
                    next2 = listIterator.next();
                } else if (compare != 0) {
                    return false;
                } else {
                    if (!it.hasNext()) {
                        return true;
                    }
                    next = it.next();
                }
            } catch (NullPointerException | ClassCastException unused) {
                return false;
            }
        }
    }

    @Override
    public final Iterator descendingIterator() {
        // Iterates over a reversed view of the backing list.
        return this.elements.reverse().listIterator(0);
    }

    @Override
    public final int internalArrayEnd() {
        return this.elements.backingArrayEnd();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Set) {
            Set set = (Set) obj;
            ImmutableListBase list = this.elements;
            if (list.size() == set.size()) {
                // The sizes already match, so two empty sets are equal.
                if (isEmpty()) {
                    return true;
                }
                Collection collection = (Collection) obj;
                Comparator comparator = this.comparator;
                if (!ComparatorChecks.hasSameComparator(comparator, collection)) {
                    // When the orders differ, equal sizes plus containing every element of the
                    // other set are enough.
                    return containsAll(set);
                }
                Iterator it = set.iterator();
                try {
                    ImmutableListIterator listIterator = list.listIterator(0);
                    // The same comparator and size let the two iterators be compared pair by pair;
                    // a null element, a comparator failure or an iterator that ends early means
                    // the sets are unequal.
                    while (listIterator.hasNext()) {
                        Object next = listIterator.next();
                        Object next2 = it.next();
                        if (next2 == null || comparator.compare(next, next2) != 0) {
                            return false;
                        }
                    }
                    return true;
                } catch (ClassCastException | NoSuchElementException unused) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final Object first() {
        if (!isEmpty()) {
            return this.elements.get(0);
        }
        // An empty set goes to Check.noSuchElement instead of reading the list.
        Check.noSuchElement();
        return null;
    }

    @Override
    public final Object floor(Object obj) {
        // With {10,20,30}: floor(20) gets bound 2, index 1, which is 20; floor(25) also gets bound
        // 2, giving 20; floor(5) gets bound 0 and index -1, so the result is null.
        int upperBoundIndex = upperBoundIndex(obj, true) - 1;
        if (upperBoundIndex == -1) {
            return null;
        }
        return this.elements.get(upperBoundIndex);
    }

    @Override
    public final int internalArrayStart() {
        return this.elements.backingArrayStart();
    }

    @Override
    public final Object higher(Object obj) {
        // With {10,20,30}: higher(20) gives index 2, which is 30; higher(30) gives 3, equal to the
        // size, so the result is null.
        int lowerBoundIndex = lowerBoundIndex(obj, false);
        ImmutableListBase list = this.elements;
        if (lowerBoundIndex == list.size()) {
            return null;
        }
        return list.get(lowerBoundIndex);
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        return this.elements.listIterator(0);
    }

    @Override
    public final Iterator iterator() {
        return this.elements.listIterator(0);
    }

    @Override
    public final Object[] internalArray() {
        return this.elements.backingArray();
    }

    @Override
    public final ImmutableListBase elementList() {
        return this.elements;
    }

    @Override
    public final Object last() {
        if (!isEmpty()) {
            ImmutableListBase list = this.elements;
            return list.get(list.size() - 1);
        }
        Check.noSuchElement();
        return null;
    }

    @Override
    public final Object lower(Object obj) {
        // With {10,20,30}: lower(20) gets bound 1 and index 0, which is 10; lower(10) gets index
        // -1, so the result is null.
        int upperBoundIndex = upperBoundIndex(obj, false) - 1;
        if (upperBoundIndex == -1) {
            return null;
        }
        return this.elements.get(upperBoundIndex);
    }

    /**
     * Index just past the last element at or below obj when inclusive, or strictly below it when
     * not; for a missing element it is the insertion point, recovered as ~ of the negative search
     * result. A null obj throws NullPointerException before the search.
     */
    public final int upperBoundIndex(Object obj, boolean z) {
        obj.getClass();
        int binarySearch = Collections.binarySearch(this.elements, obj, this.comparator);
        if (binarySearch >= 0) {
            return z ? binarySearch + 1 : binarySearch;
        }
        return ~binarySearch;
    }

    /**
     * Index of the first element at or above obj when inclusive, or strictly above it when not,
     * using the same insertion-point rule for a missing element.
     */
    public final int lowerBoundIndex(Object obj, boolean z) {
        obj.getClass();
        int binarySearch = Collections.binarySearch(this.elements, obj, this.comparator);
        if (binarySearch >= 0) {
            return z ? binarySearch : binarySearch + 1;
        }
        return ~binarySearch;
    }

    public final RegularImmutableSortedSet subSetByIndex(int i, int i2) {
        ImmutableListBase list = this.elements;
        // The full range returns this set itself; an empty or inverted range gives an empty set
        // with the same comparator.
        if (i == 0) {
            if (i2 == list.size()) {
                return this;
            }
            i = 0;
        }
        Comparator comparator = this.comparator;
        return i < i2 ? new RegularImmutableSortedSet(list.subList(i, i2), comparator) : ImmutableSortedSetBase.emptySet(comparator);
    }

    @Override
    public final int size() {
        return this.elements.size();
    }
}
