/*
 * For a candidate text size, this checks the height first and then each tile label's wrapped line
 * count at the given width.
 */
package unnamed;

import java.util.List;

/** Usual widget: every tile label wraps into at most two lines, and two lines fit the height. */
public final class FitCheckLabel implements CommandHandler {
    public final TextMeasurer measurer;
    public final float height;
    public final List tiles;
    public final float width;

    public FitCheckLabel(TextMeasurer measurer, float height, List tiles, float width) {
        this.measurer = measurer;
        this.height = height;
        this.tiles = tiles;
        this.width = width;
    }

    @Override
    public Object invoke(Object size) {
        float px = ((Number) size).floatValue();
        // The 0.01 slack lets two lines that match the height up to rounding pass; for example, a
        // line height of 20 passes a height of 40.
        if (measurer.lineHeight(px) * 2.0F > height + 0.01F) {
            return false;
        }
        for (Object tile : tiles) {
            // countLines wraps each label at width using px. Three or more lines for any tile
            // rejects the size.
            if (CodecUtils.countLines(((UsualTile) tile).label, width, px, measurer) > 2) {
                return false;
            }
        }
        return true;
    }
}
