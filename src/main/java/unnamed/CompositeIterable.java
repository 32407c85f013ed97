/*
 * Yields an Iterator chosen by kind: 0 iterates an IntRange, 1 builds a ChildIterator over this
 * object, and any other kind treats source as an existing Iterator.
 */
package unnamed;

import java.util.Iterator;

public final class CompositeIterable implements ItemSequence {
    public final int kind;
    public final Object source;

    public CompositeIterable(int i, Object obj) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Iterator iterator() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((IntRange) obj).iterator();
            case 1:
                return new ChildIterator(this);
            default:
                // The stored iterator itself is returned, so every call shares one traversal.
                return (Iterator) obj;
        }
    }
}
