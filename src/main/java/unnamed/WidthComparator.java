/*
 * Compares texts by their measured width at one fixed size, so sorting puts the widest first.
 */
package unnamed;

import java.util.Comparator;

/** Orders texts widest first at one size. */
public final class WidthComparator implements Comparator {
    public final TextMeasurer measurer;
    public final float size;

    public WidthComparator(TextMeasurer measurer, float size) {
        this.measurer = measurer;
        this.size = size;
    }

    @Override
    public int compare(Object a, Object b) {
        // The arguments go in as (b, a), which reverses the natural order: a text 40 wide sorts
        // before one 30 wide.
        return Float.compare(measurer.textWidth(size, (String) b), measurer.textWidth(size, (String) a));
    }
}
