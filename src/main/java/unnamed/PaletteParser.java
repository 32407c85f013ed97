package unnamed;

/** Reads one colour list of w_palette. */
public abstract class PaletteParser {
    /**
     * Comma-separated "#RRGGBB" or "#AARRGGBB" colours, exactly count of them. Anything else
     * gives null, so a bad palette is ignored as a whole.
     */
    public static int[] parseColors(String text, int count) {
        String[] parts = text.split(",", -1);
        if (parts.length != count) {
            return null;
        }
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            Integer color = CodecUtils.parseColor(parts[i].trim());
            if (color == null) {
                return null;
            }
            colors[i] = color;
        }
        return colors;
    }
}
