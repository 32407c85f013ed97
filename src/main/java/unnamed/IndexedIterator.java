/*
 * Iterates one of three sources chosen by mode, advancing a single index field. hasNext and next
 * switch on the same mode and cast source to the matching type, so a mode that disagrees with the
 * source's real type fails with ClassCastException on first use. Any mode other than 0 or 1 takes
 * the iterator-wrapping path. remove throws in every mode.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Mode 0 walks a read-only list, mode 1 an array, mode 2 pairs each element of an iterator with its index.
public class IndexedIterator implements Iterator, IteratorMarker {
    /**
     * Next position to read in modes 0 and 1; in the iterator mode it counts elements handed out
     * so far and becomes each IndexedValue's index.
     */
    public int index;
    public final int mode;
    public final Object source;

    public IndexedIterator(Iterator source) {
        this.mode = 2;
        this.source = source;
    }

    public IndexedIterator(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                return index < ((BaseList) source).getSize();
            case 1:
                return index < ((Object[]) source).length;
            default:
                return ((Iterator) source).hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0: {
                Object item = null;
                // An exhausted list goes to Check.noSuchElement instead of reading past the end.
                if (hasNext()) {
                    item = ((BaseList) source).get(index++);
                } else {
                    Check.noSuchElement();
                }
                return item;
            }
            case 1:
                try {
                    return ((Object[]) source)[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // The failed read had already advanced index, so it is stepped back; with a
                    // two-element array, index stays at 2 however often next is called after the
                    // end.
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
            default: {
                int current = index;
                index = current + 1;
                // After Integer.MAX_VALUE elements the index wraps negative, and that case goes to
                // Check.throwIndexOverflow instead of producing a negative index.
                if (current < 0) {
                    Check.throwIndexOverflow();
                    throw null;
                }
                return new IndexedValue(current, ((Iterator) source).next());
            }
        }
    }

    @Override
    public final void remove() {
        switch (mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            case 1:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
