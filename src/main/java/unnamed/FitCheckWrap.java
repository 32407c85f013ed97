/*
 * For a candidate text size, this checks each text with fitsWidth at the tile width and answers
 * false at the first one that does not fit.
 */
package unnamed;

import dev.vicky.moneytracker.UsualWidgetProvider;

import java.util.List;

/** Usual widget: every text fits the tile width on one line (kind 0 amounts, 1 captions). */
public final class FitCheckWrap implements CommandHandler {
    public final List texts;
    public final float width;
    public final TextMeasurer measurer;
    public final int kind;

    public FitCheckWrap(List texts, float width, TextMeasurer measurer, int kind) {
        this.texts = texts;
        this.width = width;
        this.measurer = measurer;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object size) {
        float px = ((Number) size).floatValue();
        // An empty texts list answers true at any size.
        for (Object text : texts) {
            if (!UsualWidgetProvider.fitsWidth((String) text, width, px, measurer)) {
                return false;
            }
        }
        return true;
    }
}
