// Stand-in for kotlin.collections.IndexingIterable (withIndex): each element of the factory's iterator
// paired with its index.
package unnamed;

import java.util.Iterator;

public final class IndexedSequence<T> implements Iterable<IndexedValue<T>> {
    public final int kind;
    public final ResultBlock iteratorFactory;

    public IndexedSequence(int kind, ResultBlock iteratorFactory) {
        this.kind = kind;
        this.iteratorFactory = iteratorFactory;
    }

    @Override public Iterator<IndexedValue<T>> iterator() {
        return new IndexedIterator((Iterator) iteratorFactory.get());
    }
}
