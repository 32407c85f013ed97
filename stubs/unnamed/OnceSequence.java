// Stand-in for kotlin.sequences.ConstrainedOnceSequence: a sequence that can be iterated only once.
package unnamed;

import java.util.Iterator;

public final class OnceSequence implements ItemSequence {
    public ItemSequence source;

    public OnceSequence(ItemSequence source) {
        this.source = source;
    }

    @Override public synchronized Iterator iterator() {
        if (source == null) throw new IllegalStateException("This sequence can be consumed only once.");
        ItemSequence once = source;
        source = null;
        return once.iterator();
    }
}
