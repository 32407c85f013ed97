/*
 * Abstract set whose size() is recomputed by the subclass's computeSize() on every call.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ComputedSizeSet extends AbstractSet implements Set, IteratorMarker {
    public ComputedSizeSet() {
    }

    @Override
    public final int size() {
        return computeSize();
    }

    public abstract int computeSize();

    public ComputedSizeSet(int i) {
    }
}
