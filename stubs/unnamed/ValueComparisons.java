// Stand-in for kotlin.comparisons.compareValues and compareBy: natural order with null first.
package unnamed;

import java.util.Comparator;

public final class ValueComparisons {
    private ValueComparisons() {
    }

    public static int compareValues(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    // Orders by each selector's value in turn; the first that differs decides.
    public static <T> Comparator<T> compareBy(CommandHandler... selectors) {
        return (a, b) -> {
            for (CommandHandler selector : selectors) {
                int c = compareValues((Comparable) selector.invoke(a), (Comparable) selector.invoke(b));
                if (c != 0) {
                    return c;
                }
            }
            return 0;
        };
    }
}
