package unnamed;

import java.util.List;

/** Picks the size preset a widget is drawn at below API 31, as the launcher does from API 31. */
public abstract class WidgetSizePicker {
    /**
     * Of the presets that fit within widthDp x heightDp, the one with the largest area; when none
     * fits, the smallest. With no presets, or no size known (0), the default size.
     */
    public static Pair findClosest(List sizes, Pair defaultSize, int widthDp, int heightDp) {
        if (sizes.isEmpty() || widthDp <= 0 || heightDp <= 0) {
            return defaultSize;
        }
        Pair best = null;
        Pair smallest = null;
        for (Object item : sizes) {
            Pair size = (Pair) item;
            float width = ((Number) size.first).floatValue();
            float height = ((Number) size.second).floatValue();
            if (smallest == null || width * height < area(smallest)) {
                smallest = size;
            }
            if (width <= widthDp && height <= heightDp && (best == null || width * height > area(best))) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }

    public static float area(Pair size) {
        return ((Number) size.first).floatValue() * ((Number) size.second).floatValue();
    }
}
