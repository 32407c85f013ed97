package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;

import java.time.Instant;

/** Redraws the app's widgets and arms the tick that redraws them when their day changes. */
public abstract class WidgetRefresher {

    // The providers are created by name, as the system does, so this class needs none of them.
    public static MoneyWidgetProvider create(String name) {
        try {
            Object provider = Class.forName(name).getDeclaredConstructor().newInstance();
            return provider instanceof MoneyWidgetProvider ? (MoneyWidgetProvider) provider : null;
        } catch (ReflectiveOperationException e) {
            Log.w("WidgetRefresher", "Cannot create " + name, e);
            return null;
        }
    }

    /** Redraws every placed widget of every provider. */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        // getWidgetCounts names only our providers with placed widgets.
        for (Object name : WidgetPinUtils.getWidgetCounts(context).keySet()) {
            MoneyWidgetProvider provider = create((String) name);
            if (provider != null) {
                provider.updateWidgets(context, manager, manager.getAppWidgetIds(new ComponentName(context, (String) name)));
            }
        }
    }

    /** Arms the widget tick at the earliest time a placed widget asks to be redrawn, or cancels it. */
    public static void refresh(Context context, AppWidgetManager manager) {
        WidgetContent content = MoneyWidgetProvider.readContent(context);
        Instant now = Instant.now();
        Long earliest = null;
        for (Object name : WidgetPinUtils.getWidgetCounts(context).keySet()) {
            MoneyWidgetProvider provider = create((String) name);
            Long at = provider != null ? provider.resolveReferenceTime(context, content, now) : null;
            if (at != null && (earliest == null || at < earliest)) {
                earliest = at;
            }
        }
        CompatUtils.scheduleWidgetTick(context, earliest);
    }
}
