package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The colours the app sent in w_palette: one light and one dark colour per ThemeColor, indexed by
 * ordinal.
 */
public final class WidgetPalette {
    /** Palette key -> number of colours in each list; w_palette is "<key>;<light>;<dark>". */
    public static final Map COLOR_COUNTS = new HashMap();

    static {
        COLOR_COUNTS.put("v1", ThemeColor.values().length);
    }

    public final int[] light;
    public final int[] dark;

    public WidgetPalette(int[] light, int[] dark) {
        this.light = light;
        this.dark = dark;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetPalette && Arrays.equals(light, ((WidgetPalette) o).light)
                && Arrays.equals(dark, ((WidgetPalette) o).dark);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(light) * 31 + Arrays.hashCode(dark);
    }

    @Override
    public String toString() {
        return "WidgetPalette(light=" + Arrays.toString(light) + ", dark=" + Arrays.toString(dark) + ")";
    }
}
