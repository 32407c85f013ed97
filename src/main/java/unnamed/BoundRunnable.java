package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import java.util.Set;

/**
 * EventTarget's runnable group; the tree uses kind 20 only: the payments channel's "reset", on its
 * own thread. Scheduled work and the payment notifications go first, then the store, the snapshot,
 * the settings and the channel prefs; the reply is sent on the main thread.
 */
public final class BoundRunnable implements Runnable {
    public final int kind;
    public final EventTarget bridge;
    public final MethodResult reply;

    public BoundRunnable(int kind, EventTarget bridge, MethodResult reply) {
        this.kind = kind;
        this.bridge = bridge;
        this.reply = reply;
    }

    @Override
    public void run() {
        Handler main = (Handler) bridge.mainHandler;
        try {
            PaymentsGraph graph = bridge.getSettings();
            Context context = graph.context;
            WorkScheduler work = WorkScheduler.getInstance(context);
            work.cancelUniqueWork("moneytracker.payments.native.maintenance");
            work.cancelUniqueWork("moneytracker.payments.native.tick");
            work.cancelUniqueWork("moneytracker.payments.native.catchup");
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                Set tags = CollectionUtils.setOf(new String[]{"payment", "payments_summary", "payments_health", "payments_flow", "payments_watch"});
                for (StatusBarNotification posted : manager.getActiveNotifications()) {
                    if (tags.contains(posted.getTag())) {
                        manager.cancel(posted.getTag(), posted.getId());
                    }
                }
            }
            // The store object stays, with a fresh database under it, so everything holding it keeps working.
            if (graph.store instanceof SqlitePaymentStore) {
                SqlitePaymentStore sqlite = (SqlitePaymentStore) graph.store;
                synchronized (sqlite) {
                    sqlite.dbHelper.close();
                    context.deleteDatabase("payments.db");
                    sqlite.dbHelper = new PaymentsDatabaseHelper(context);
                }
            }
            PaymentSnapshotStore snapshots = graph.snapshotStore;
            synchronized (snapshots) {
                snapshots.snapshotFile().delete();
                snapshots.cachedSnapshot = null;
                snapshots.snapshotHash = null;
                snapshots.loaded = true;
            }
            graph.notifier.update(new ActionDispatcher(27));
            context.getSharedPreferences("payments_channel", Context.MODE_PRIVATE).edit().clear().commit();
            graph.notifyStatusChanged();
            main.post(() -> reply.success(null));
        } catch (RuntimeException e) {
            main.post(() -> reply.error("native_error", e.getMessage(), null));
        }
    }
}
