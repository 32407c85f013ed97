package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import dev.vicky.moneytracker.R;

import java.util.Collections;
import java.util.Map;

/** The quick-add notification, and the widget redraw after boot. */
public abstract class AppRefresher {
    public static final String CHANNEL = "quick_add";

    public static void redrawWidgets(Context context) {
        WidgetRefresher.refreshAll(context);
    }

    /**
     * Posts (or replaces) the ongoing quick-add notification under tag "quick_add", id 1: a tap
     * opens the add screen, its actions add an expense, an income or ask the AI.
     */
    public static void postQuickAdd(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Low importance: the notification stays in the shade without sound or heads-up.
            NotificationChannel channel = new NotificationChannel(CHANNEL,
                    context.getString(R.string.quick_add_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        Map none = Collections.emptyMap();
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // Request codes 410-413 stay clear of the widgets' 200-923.
        builder.setSmallIcon(R.drawable.ic_stat_panam)
                .setContentTitle(context.getString(R.string.quick_add_title))
                .setContentIntent(IntentRouter.getPendingActivity(context, "add", 410, none))
                .setOngoing(true)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .addAction(new Notification.Action.Builder(null, context.getString(R.string.widget_expense),
                        IntentRouter.getPendingActivity(context, "add_expense", 411, none)).build())
                .addAction(new Notification.Action.Builder(null, context.getString(R.string.widget_income),
                        IntentRouter.getPendingActivity(context, "add_income", 412, none)).build())
                .addAction(new Notification.Action.Builder(null, context.getString(R.string.widget_ai),
                        IntentRouter.getPendingActivity(context, "ai", 413, Collections.singletonMap("mode", "voice"))).build());
        manager.notify("quick_add", 1, builder.build());
    }
}
