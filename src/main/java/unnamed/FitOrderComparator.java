package unnamed;

import java.util.Comparator;
import java.util.List;

/** Orders name indices tightest first: the largest share of its width that a name takes at one size. */
public final class FitOrderComparator implements Comparator {
    public final float size;
    public final TextMeasurer measurer;
    public final List widths;
    public final List names;

    public FitOrderComparator(float size, TextMeasurer measurer, List widths, List names) {
        this.size = size;
        this.measurer = measurer;
        this.widths = widths;
        this.names = names;
    }

    public float share(Object index) {
        int i = ((Number) index).intValue();
        float width = ((Number) widths.get(i)).floatValue();
        float text = measurer.textWidth(size, (String) names.get(i));
        return width > 0.0F ? text / width : Float.MAX_VALUE;
    }

    @Override
    public int compare(Object a, Object b) {
        return Float.compare(share(b), share(a));
    }
}
