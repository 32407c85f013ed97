/*
 * Redraws the Payments widget from the graph's store through a fresh PaymentsWidgetProvider when
 * run; any failure, even an Error, is logged under "PaymentsWidget" and goes no further.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.util.Log;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

/** A delayed Payments widget redraw, posted on the graph's thread (kind 0). */
public final class WidgetTask implements Runnable {
    public final int kind;
    public final PaymentsGraph graph;
    public final AppWidgetManager manager;

    public WidgetTask(int kind, PaymentsGraph graph, AppWidgetManager manager) {
        this.kind = kind;
        this.graph = graph;
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            new PaymentsWidgetProvider().refreshFromStore(graph, manager);
        } catch (Throwable t) {
            Log.w("PaymentsWidget", "Updating the widget failed", t);
        }
    }
}
