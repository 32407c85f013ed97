// Stand-in for kotlin.collections.IntIterator/IntProgressionIterator: steps through an IntRange.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntIterator implements Iterator<Integer> {
    public final int last;
    public final int step;
    public boolean hasMore;
    public int next;

    public IntIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        this.hasMore = step > 0 ? first <= last : first >= last;
    }

    @Override public boolean hasNext() { return hasMore; }

    public int nextInt() {
        if (!hasMore) throw new NoSuchElementException();
        int value = next;
        long following = (long) value + step;
        hasMore = step > 0 ? following <= last : following >= last;
        next = (int) following;
        return value;
    }

    @Override public Integer next() { return nextInt(); }
}
