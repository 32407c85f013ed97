// Stand-in for kotlin.ranges.IntRange/IntProgression: the ints from first to last (inclusive) by step.
package unnamed;

import java.util.Iterator;

public class IntRange implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntRange(int first, int last) {
        this(first, last, 1);
    }

    /**
     * Unlike Kotlin, which throws, a zero step is accepted here.
     */
    public IntRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override public Iterator<Integer> iterator() {
        return new IntIterator(first, last, step);
    }

    @Override public String toString() { return step == 1 ? first + ".." + last : step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step; }
}
