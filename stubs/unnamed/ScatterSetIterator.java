// Stand-in for androidx.collection's MutableSetWrapper iterator: walks the occupied slots of the view's set.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ScatterSetIterator implements Iterator {
    public final ObjectMap set;
    public int next = -1;
    public int current = -1;

    public ScatterSetIterator(ScatterSetView view) {
        set = view.target;
        seek();
    }

    private void seek() {
        do next++; while (next < set.capacity && ObjectMap.controlByte(set.control, next) >= 0x80);
    }

    @Override public boolean hasNext() { return next < set.capacity; }

    @Override public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        current = next;
        seek();
        return set.keys[current];
    }

    @Override public void remove() {
        // This stub throws when no element is current; the androidx wrapper's iterator ignores
        // such a remove.
        if (current < 0) throw new IllegalStateException();
        set.removeAt(current);
        current = -1;
    }
}
