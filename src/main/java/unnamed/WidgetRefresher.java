package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/** Redraws the app's widgets and arms the tick that redraws them when their day changes. */
public abstract class WidgetRefresher {

    /** Every widget provider of the app, as declared in the manifest. */
    public static List<ComponentName> providers(Context context) {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        ArrayList<ComponentName> names = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(update, 0)) {
            names.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return names;
    }

    // The providers are created by name, as the system does, so this class needs none of them.
    public static MoneyWidgetProvider create(ComponentName name) {
        try {
            Object provider = Class.forName(name.getClassName()).getDeclaredConstructor().newInstance();
            return provider instanceof MoneyWidgetProvider ? (MoneyWidgetProvider) provider : null;
        } catch (ReflectiveOperationException e) {
            Log.w("WidgetRefresher", "Cannot create " + name.getClassName(), e);
            return null;
        }
    }

    /** Redraws every placed widget of every provider. */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (ComponentName name : providers(context)) {
            int[] ids = manager.getAppWidgetIds(name);
            if (ids == null || ids.length == 0) {
                continue;
            }
            MoneyWidgetProvider provider = create(name);
            if (provider != null) {
                provider.updateWidgets(context, manager, ids);
            }
        }
    }

    /** Arms the widget tick at the earliest time a placed widget asks to be redrawn, or cancels it. */
    public static void refresh(Context context, AppWidgetManager manager) {
        WidgetContent content = MoneyWidgetProvider.readContent(context);
        Instant now = Instant.now();
        Long earliest = null;
        for (ComponentName name : providers(context)) {
            int[] ids = manager.getAppWidgetIds(name);
            if (ids == null || ids.length == 0) {
                continue;
            }
            MoneyWidgetProvider provider = create(name);
            Long at = provider != null ? provider.resolveReferenceTime(context, content, now) : null;
            if (at != null && (earliest == null || at < earliest)) {
                earliest = at;
            }
        }
        CompatUtils.scheduleWidgetTick(context, earliest);
    }
}
