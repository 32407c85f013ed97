// Stand-in for Guava's ImmutableList: a read-only random-access list over a slice of a backing array.
package unnamed;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends AbstractList implements RandomAccess {
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(Collections.EMPTY_LIST, 0);
    public final int kind;

    public ImmutableListBase(int kind) {
        this.kind = kind;
    }

    public abstract Object[] backingArray();

    public abstract int backingArrayStart();

    public abstract int backingArrayEnd();

    /** Copies the elements to the start of the array and returns their count. */
    public abstract int copyTo(Object[] array);

    @Override
    public ImmutableListIterator listIterator(int index) {
        return new ImmutableListIterator(this, index);
    }

    /**
     * This copies into a new array, where Guava's reverse returns a view over this list.
     */
    public ImmutableListBase reverse() {
        int size = size();
        Object[] reversed = new Object[size];
        for (int i = 0; i < size; i++) {
            reversed[i] = get(size - 1 - i);
        }
        return new RegularImmutableList(size, reversed);
    }

    @Override
    public ImmutableListBase subList(int from, int to) {
        if (from < 0 || to > size() || from > to) {
            throw new IndexOutOfBoundsException("from " + from + ", to " + to + ", size " + size());
        }
        int start = backingArrayStart();
        return new RegularImmutableList(to - from, Arrays.copyOfRange(backingArray(), start + from, start + to));
    }
}
