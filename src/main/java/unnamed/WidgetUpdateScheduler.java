/*
 * Debounces widget refreshes. Each request cancels any pending refresh posted under the shared
 * token and posts a new WidgetTask 300 ms later on the graph's handler, so a burst of requests
 * produces one refresh. Requests made when there is no widget manager or no placed widget do
 * nothing.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class WidgetUpdateScheduler {
    public static final Object updateLock = new Object();
    public static final AtomicInteger updateCounter = new AtomicInteger();

    /// Откладывает обновление виджетов на 300ms, заменяя ещё не выполненное.
    public static void requestWidgetUpdate(PaymentsGraph hostContext) {
        Handler mainHandler = hostContext.handler;
        // The counter rises on every call, including those that return early because there is no
        // manager or no widget.
        updateCounter.incrementAndGet();
        // Failures inside this block are logged rather than thrown to the caller.
        try {
            Context context = hostContext.context;
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            if (instance == null) {
                return;
            }
            int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(context, PaymentsWidgetProvider.class));
            if (appWidgetIds.length == 0) {
                return;
            }
            // updateLock is the token that removes only the earlier pending refresh and leaves
            // other handler messages alone.
            mainHandler.removeCallbacksAndMessages(updateLock);
            // Example: calls at uptime 1000 and 1200 leave a single task due at 1500.
            mainHandler.postAtTime(new WidgetTask(0, hostContext, instance), updateLock, SystemClock.uptimeMillis() + 300L);
        } catch (Throwable th) {
            Log.w("PaymentsWidget", "Scheduling the widget update failed", th);
        }
    }
}
