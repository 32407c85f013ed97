/*
 * A size test for one-line tiles that takes a candidate text size. It first runs the shared label
 * check through fitsAll at the tile height. Then, for each index in inlineTiles, it measures that
 * tile's label and inline text side by side against the label limit. The first failure answers
 * false.
 */
package unnamed;

import dev.vicky.moneytracker.UsualWidgetProvider;

import java.util.List;

/**
 * Usual widget, one-line tiles: like FitCheckCaption, and each tile with an inline text also fits
 * its label, a 4 dp gap and the inline text on the line.
 */
public final class FitCheckInline implements CommandHandler {
    public final float height;
    public final List inlineTiles;
    public final TextMeasurer labelMeasurer;
    public final List labels;
    public final boolean hasAdd;
    public final String addLabel;
    public final float addLimit;
    public final float labelLimit;
    public final List cells;
    public final List tiles;
    public final TextMeasurer inlineMeasurer;

    public FitCheckInline(float height, List inlineTiles, TextMeasurer labelMeasurer, List labels, boolean hasAdd,
            String addLabel, float addLimit, float labelLimit, List cells, List tiles, TextMeasurer inlineMeasurer) {
        this.height = height;
        this.inlineTiles = inlineTiles;
        this.labelMeasurer = labelMeasurer;
        this.labels = labels;
        this.hasAdd = hasAdd;
        this.addLabel = addLabel;
        this.addLimit = addLimit;
        this.labelLimit = labelLimit;
        this.cells = cells;
        this.tiles = tiles;
        this.inlineMeasurer = inlineMeasurer;
    }

    @Override
    public Object invoke(Object size) {
        float px = ((Number) size).floatValue();
        // When the shared check fails, the test ends before any inline text is measured.
        if (!UsualWidgetProvider.fitsAll(labelMeasurer, labels, hasAdd, addLabel, addLimit, labelLimit, px, height)) {
            return false;
        }
        for (Object index : inlineTiles) {
            // One index picks both the label from tiles and the inline text from cells, so the two
            // lists must line up and be longer than every index in inlineTiles.
            int i = ((Number) index).intValue();
            // Label and inline text use their own measurers at the same px. For example, 60 + 4 +
            // 30 = 94 against a labelLimit of 100 gives a limit of 96, so the tile fits.
            float width = labelMeasurer.textWidth(px, ((UsualTile) tiles.get(i)).label) + 4.0F
                    + inlineMeasurer.textWidth(px, ((TileEntry) cells.get(i)).inline);
            // The 0.96 factor keeps a 4% margin below labelLimit.
            if (width > labelLimit * 0.96F) {
                return false;
            }
        }
        return true;
    }
}
