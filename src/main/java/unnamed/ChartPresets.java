/*
 * Builds eight constant grids of float pairs when the class loads. For each grid, the static block
 * makes one list of first values and one list of second values and hands both to cartesianPairs.
 * That method walks the first list in order and, for each value, builds a row of Pairs with every
 * value of the second list. Each result goes into a final static field, so the initializer must
 * assign every field exactly once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed grids of Pair pairs, built once in the static initializer and shared by every
 * caller.
 */
public abstract class ChartPresets {

    public static final ArrayList GRID_110_125_200_X_40_50_64_72_110;

    public static final ArrayList GRID_110_125_200_X_40_56_76_110;

    public static final ArrayList GRID_250_280_320_X_110_140_200;

    public static final ArrayList GRID_40_110_200_280_X_40_56_110_150;

    public static final ArrayList GRID_110_200_280_X_40_76_110_160_250;

    public static final ArrayList GRID_110_200_250_X_40_56_76_110_150;

    public static final ArrayList GRID_110_125_200_280_X_40_56_150_250;

    public static final ArrayList GRID_110_125_200_280_X_40_56_150_200;

    // Pairs every value of the first list with every value of the second one
    public static ArrayList cartesianPairs(List list, List list2) {
        // Each row is built for one element of the first list and handed with this list to
        // CollectionUtils.addAll before the next row starts.
        ArrayList result = new ArrayList();
        for (Object item : list) {
            // Any Number is accepted and narrowed to float; a null or non-Number element throws,
            // and an empty first list returns this empty result.
            float front = ((Number) item).floatValue();
            // Row capacity comes from the second list's size up front; an empty second list gives
            // empty rows.
            ArrayList row = new ArrayList(CollectionUtils.sizeOrDefault(list2));
            for (Object o : list2) {
                float end = ((Number) o).floatValue();
                // Example: for the 250, 280, 320 by 110, 140, 200 grid, the first row is
                // (250,110), (250,140), (250,200).
                row.add(new Pair(Float.valueOf(front), Float.valueOf(end)));
            }
            CollectionUtils.addAll(result, row);
        }
        return result;
    }

    static {
        // Each field name lists the first values, then X, then the second values, matching the two
        // lists passed to cartesianPairs.
        List list = CollectionUtils.listOf(new Float[]{110.0F, 125.0F, 200.0F});
        List<Float> fibs = CollectionUtils.listOf(new Float[]{40.0F, 50.0F, 64.0F, 72.0F, 110.0F});
        GRID_110_125_200_X_40_50_64_72_110 = cartesianPairs(list, fibs);
        List secondFronts = CollectionUtils.listOf(new Float[]{110.0F, 125.0F, 200.0F});
        List<Float> rules = CollectionUtils.listOf(new Float[]{40.0F, 56.0F, 76.0F, 110.0F});
        GRID_110_125_200_X_40_56_76_110 = cartesianPairs(secondFronts, rules);
        List msq = CollectionUtils.listOf(new Float[]{250.0F, 280.0F, 320.0F});
        List<Float> div = CollectionUtils.listOf(new Float[]{110.0F, 140.0F, 200.0F});
        GRID_250_280_320_X_110_140_200 = cartesianPairs(msq, div);
        List<Float> issues = CollectionUtils.listOf(new Float[]{40.0F, 110.0F, 200.0F, 280.0F});
        GRID_40_110_200_280_X_40_56_110_150 = cartesianPairs(issues, CollectionUtils.listOf(new Float[]{40.0F, 56.0F, 110.0F, 150.0F}));
        List<Float> thresholds = CollectionUtils.listOf(new Float[]{110.0F, 200.0F, 280.0F});
        List<Float> colors = CollectionUtils.listOf(new Float[]{40.0F, 76.0F, 110.0F, 160.0F, 250.0F});
        GRID_110_200_280_X_40_76_110_160_250 = cartesianPairs(thresholds, colors);
        List<Float> stages = CollectionUtils.listOf(new Float[]{110.0F, 200.0F, 250.0F});
        List<Float> strings = CollectionUtils.listOf(new Float[]{40.0F, 56.0F, 76.0F, 110.0F, 150.0F});
        GRID_110_200_250_X_40_56_76_110_150 = cartesianPairs(stages, strings);
        List<Float> segments = CollectionUtils.listOf(new Float[]{110.0F, 125.0F, 200.0F, 280.0F});
        List<Float> parts = CollectionUtils.listOf(new Float[]{40.0F, 56.0F, 150.0F, 250.0F});
        GRID_110_125_200_280_X_40_56_150_250 = cartesianPairs(segments, parts);
        List<Float> cuts = CollectionUtils.listOf(new Float[]{110.0F, 125.0F, 200.0F, 280.0F});
        List<Float> axes = CollectionUtils.listOf(new Float[]{40.0F, 56.0F, 150.0F, 200.0F});
        GRID_110_125_200_280_X_40_56_150_200 = cartesianPairs(cuts, axes);
    }
}
