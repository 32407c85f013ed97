package unnamed;

import dev.vicky.moneytracker.UsualWidgetProvider;

import java.util.List;

/**
 * Usual widget, stacked tiles: the labels and the add label fit the width at a size. The height is
 * settled afterwards, together with the amount and caption.
 */
public final class FitCheckAmount implements CommandHandler {
    public final TextMeasurer measurer;
    public final List labels;
    public final boolean hasAdd;
    public final String addLabel;
    public final float addLimit;
    public final float labelLimit;

    public FitCheckAmount(TextMeasurer measurer, List labels, boolean hasAdd, String addLabel, float addLimit,
            float labelLimit) {
        this.measurer = measurer;
        this.labels = labels;
        this.hasAdd = hasAdd;
        this.addLabel = addLabel;
        this.addLimit = addLimit;
        this.labelLimit = labelLimit;
    }

    @Override
    public Object invoke(Object size) {
        return UsualWidgetProvider.fitsAll(measurer, labels, hasAdd, addLabel, addLimit, labelLimit,
                ((Number) size).floatValue(), Float.MAX_VALUE);
    }
}
