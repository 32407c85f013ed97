/*
 * A size test for the Usual widget's one-line tiles: it takes a candidate text size as a Number
 * and answers whether the labels and add label pass fitsAll with the tile height as the bound.
 */
package unnamed;

import dev.vicky.moneytracker.UsualWidgetProvider;

import java.util.List;

/** Usual widget, one-line tiles: the labels and the add label fit one line of the tile at a size. */
public final class FitCheckCaption implements CommandHandler {
    public final float height;
    public final TextMeasurer measurer;
    public final List labels;
    public final boolean hasAdd;
    public final String addLabel;
    public final float addLimit;
    public final float labelLimit;

    public FitCheckCaption(float height, TextMeasurer measurer, List labels, boolean hasAdd, String addLabel,
            float addLimit, float labelLimit) {
        this.height = height;
        this.measurer = measurer;
        this.labels = labels;
        this.hasAdd = hasAdd;
        this.addLabel = addLabel;
        this.addLimit = addLimit;
        this.labelLimit = labelLimit;
    }

    @Override
    public Object invoke(Object size) {
        // Unlike FitCheckAmount, which passes Float.MAX_VALUE, this passes the tile height as the
        // last argument, so the height also takes part in the check.
        return UsualWidgetProvider.fitsAll(measurer, labels, hasAdd, addLabel, addLimit, labelLimit,
                ((Number) size).floatValue(), height);
    }
}
