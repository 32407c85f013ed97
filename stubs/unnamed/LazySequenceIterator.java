// Stand-in for the iterators of Kotlin's generator and transforming sequences: walks the matches of a
// findAll (kind 1) or the mapped items of a map (kind 4), computing each only when asked.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LazySequenceIterator implements Iterator {
    public final FileTreeConfig sequence;
    public final Iterator source;
    public Object nextItem;
    // -2 before the first item, -1 item handed out, 0 finished, 1 item ready.
    public int state = -2;

    public LazySequenceIterator(FileTreeConfig sequence) {
        this.sequence = sequence;
        this.source = sequence.kind == 1 ? null : sequence.kind == 4 ? ((ItemSequence) sequence.source).iterator() : sequence.iterator();
    }

    @Override public boolean hasNext() {
        if (state < 0) {
            if (sequence.kind == 1) {
                // The last match handed out finds the one after it.
                nextItem = state == -2 ? RegexPattern.find((RegexPattern) sequence.source, (CharSequence) sequence.parameter) : ((MatchResult) nextItem).next();
                state = nextItem != null ? 1 : 0;
            } else if (source.hasNext()) {
                Object item = source.next();
                nextItem = sequence.kind == 4 ? ((CommandHandler) sequence.parameter).invoke(item) : item;
                state = 1;
            } else {
                state = 0;
            }
        }
        return state == 1;
    }

    @Override public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        state = -1;
        return nextItem;
    }
}
