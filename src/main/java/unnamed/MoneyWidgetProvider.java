package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import dev.vicky.moneytracker.R;

import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The base of the app's widgets: each one builds its views from the widget data for a size in dp,
 * over its size presets.
 */
public abstract class MoneyWidgetProvider extends AppWidgetProvider {
    /** Lives while one widget's views are built (see WorkItem). */
    public HashMap cache;

    public abstract RemoteViews buildViews(Context context, WidgetContent content, float widthDp, float heightDp);

    /** The default size, a (width, height) pair in dp. */
    public abstract Pair getTheme();

    /** The size presets, (width, height) pairs in dp. */
    public abstract ArrayList getRows();

    /** When the widget has to be drawn again without a data change, or null for never. */
    public Long resolveReferenceTime(Context context, WidgetContent content, Instant now) {
        return null;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        updateWidgets(context, manager, ids);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager manager, int id, Bundle options) {
        // Below API 31 the layout follows the size in the options, so a resize needs new views.
        if (Build.VERSION.SDK_INT < 31) {
            updateWidgets(context, manager, new int[]{id});
        }
    }

    /** Draws the given widgets from HomeWidgetPreferences, then arms the next tick. */
    public void updateWidgets(Context context, AppWidgetManager manager, int[] ids) {
        WidgetContent content = readContent(context);
        if (Build.VERSION.SDK_INT >= 31) {
            // One size-mapped RemoteViews serves every widget of this provider.
            RemoteViews views = (RemoteViews) new BackgroundTask(this, context, content, 2).get();
            manager.updateAppWidget(ids, views);
        } else {
            new WorkItem(ids, manager, this, context, content, 0).get();
        }
        WidgetRefresher.refresh(context, manager);
    }

    public static WidgetContent readContent(Context context) {
        return CodecUtils.parseWidgetData(context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getAll());
    }

    /** A tap on viewId opens the app on page (moneytracker://open?page=...). */
    public static void setOpenClickIntent(RemoteViews views, Context context, int viewId, String page,
            int requestCode, Map params) {
        PendingIntent intent = IntentRouter.getPendingActivity(context, page, requestCode, params);
        views.setOnClickPendingIntent(viewId, intent);
    }

    /** The amount as it should be spoken: a masked one is not read out. */
    public static String maskAmount(Context context, String amount, boolean masked) {
        if (masked || amount.contains("\u2022\u2022\u2022\u2022")) {
            return context.getString(R.string.widget_amount_hidden);
        }
        return amount;
    }
}
