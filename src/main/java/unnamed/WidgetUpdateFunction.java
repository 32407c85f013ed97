/*
 * Two-argument function that unboxes both arguments as Floats and passes them, with the stored
 * context, content source, formatter and intents, to PaymentsWidgetProvider.viewsFor2, returning
 * its result.
 */
package unnamed;

import android.content.Context;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

public final class WidgetUpdateFunction implements Function2 {

    public final WidgetContent summaryProvider;
    public final BalanceFormatter formatter;
    public final WidgetIntents clock;
    public final Context context;

    public WidgetUpdateFunction(PaymentsWidgetProvider provider, Context context, WidgetContent summaryProvider,
            BalanceFormatter formatter, WidgetIntents clock) {
        this.context = context;
        this.summaryProvider = summaryProvider;
        this.formatter = formatter;
        this.clock = clock;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments must be non-null Float objects; anything else throws on the cast or the
        // unboxing.
        float first = ((Float)p1).floatValue();
        float second = ((Float)p2).floatValue();
        return PaymentsWidgetProvider.viewsFor2(
                context, summaryProvider, formatter, first, second, clock
        );
    }
}
