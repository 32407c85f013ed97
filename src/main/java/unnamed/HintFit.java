package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Sizes the AI widget's rotating hints, which share one text size. */
public abstract class HintFit {
    /**
     * Keeps the hints that fit one line of width x height at 10 or more, and the largest size up
     * to maxSize at which all of them fit. When none fits, the fallback list is tried the same
     * way; when that fails too, the first hint is shown at 10. Returns (hints, size).
     */
    public static Pair fitHints(List hints, List fallback, float width, float height, float maxSize,
            TextMeasurer measurer) {
        for (List candidates : new List[]{hints, fallback}) {
            ArrayList fitting = new ArrayList();
            for (Object hint : candidates) {
                ArrayList one = new ArrayList();
                one.add(hint);
                if (CodecUtils.findFittingSize(one, width, height, maxSize, 10.0F, measurer) != null) {
                    fitting.add(hint);
                }
            }
            if (!fitting.isEmpty()) {
                return new Pair(fitting, CodecUtils.findFittingSize(fitting, width, height, maxSize, 10.0F, measurer));
            }
        }
        List shown = !hints.isEmpty() ? hints : fallback;
        ArrayList first = new ArrayList();
        if (!shown.isEmpty()) {
            first.add(shown.get(0));
        }
        return new Pair(first, 10.0F);
    }
}
