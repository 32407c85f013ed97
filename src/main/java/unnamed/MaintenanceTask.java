/*
 * Runs one housekeeping action, chosen by the kind fixed at construction, on the calling thread.
 * The actions are: reading a preference flag, checking for a stored callback handle, cancelling
 * tagged notifications, deleting database files, clearing no-backup directories and cache files,
 * pruning widget preferences, refreshing the payments widget, briefly marking personalized widgets
 * active, or posting a job to the payments graph. The widget refresh and the default branch catch
 * and log their own failures. A throwable that escapes any other branch leaves get() unchanged
 * through sneakyThrow.
 */
package unnamed;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import dev.vicky.moneytracker.PaymentsWidgetProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One maintenance step picked by kind. Kinds 0 and 1 return a Boolean, and every other kind
 * returns Unit.INSTANCE. Any value outside 0 to 7 runs the default branch.
 */
public final class MaintenanceTask implements ResultBlock {
    public final int kind;
    public final Context context;

    public MaintenanceTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        try {
            final int i = this.kind;
            final Context context = this.context;
            switch (i) {
                case 0:
                    return Boolean.valueOf(context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getBoolean("flutter.quickAddNotification", false));
                case 1:
                    // -1 is the fallback when nothing is stored, so the result is true only when
                    // some long other than -1 was saved under the key.
                    return Boolean.valueOf(context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE).getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L) != -1);
                case 2:
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                    // Only active notifications whose tag is one of these five strings are
                    // cancelled.
                    final Set tags = CollectionUtils.setOf(new String[]{"payment", "payments_summary", "payments_health", "payments_flow", "payments_watch"});
                    // A null manager or a null active array leaves this branch with nothing to do.
                    if (notificationManager != null) {
                        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                        if (activeNotifications != null) {
                            // Matches are gathered in a first pass and cancelled in a second, so
                            // no cancel call runs while the active array is being scanned.
                            ArrayList arrayList = new ArrayList();
                            for (StatusBarNotification statusBarNotification : activeNotifications) {
                                if (tags.contains(statusBarNotification.getTag())) {
                                    arrayList.add(statusBarNotification);
                                }
                            }
                            Iterator it = arrayList.iterator();
                            while (it.hasNext()) {
                                StatusBarNotification statusBarNotification2 = (StatusBarNotification) it.next();
                                notificationManager.cancel(statusBarNotification2.getTag(), statusBarNotification2.getId());
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 3:
                    // The parent of the database path is the database directory. Every file there
                    // whose name begins with payments.db is deleted, for example payments.db
                    // itself and payments.db-wal. Each delete's boolean result is ignored, so a
                    // file that cannot be removed is skipped silently.
                    File parentFile = context.getDatabasePath("payments.db").getParentFile();
                    if (parentFile != null) {
                        File[] files = parentFile.listFiles();
                        if (files != null) {
                            ArrayList arrayList2 = new ArrayList();
                            for (File file : files) {
                                if (file.getName().startsWith("payments.db")) {
                                    arrayList2.add(file);
                                }
                            }
                            Iterator it2 = arrayList2.iterator();
                            while (it2.hasNext()) {
                                ((File) it2.next()).delete();
                            }
                        }
                    }
                    return Unit.INSTANCE;
                case 4:
                    // Both no-backup trees are removed before the cache scan. The cache scan uses
                    // the name prefixes that DiagnosticsLog.prefixes supplies.
                    FileUtils.deleteTree(new File(context.getNoBackupFilesDir(), "payments"));
                    FileUtils.deleteTree(new File(context.getNoBackupFilesDir(), "payments-diag"));
                    File[] listFiles = context.getCacheDir().listFiles();
                    if (listFiles != null) {
                        List list = DiagnosticsLog.prefixes;
                        ArrayList arrayList3 = new ArrayList();
                        for (File file : listFiles) {
                            // A cache file goes when its name starts with any of the prefixes.
                            for (Object prefix : list) {
                                if (file.getName().startsWith((String) prefix)) {
                                    arrayList3.add(file);
                                    break;
                                }
                            }
                        }
                        Iterator it3 = arrayList3.iterator();
                        while (it3.hasNext()) {
                            ((File) it3.next()).delete();
                        }
                    }
                    return Unit.INSTANCE;
                case 5:
                    SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    // Keys are read from getAll() while the removals pile up in one editor. Every
                    // key starting with pay_ or home_widget.double.pay_ goes, and commit writes
                    // them synchronously before Unit is returned.
                    for (String str : sharedPreferences.getAll().keySet()) {
                        if (str.startsWith("pay_") || str.startsWith("home_widget.double.pay_")) {
                            edit.remove(str);
                        }
                    }
                    edit.commit();
                    return Unit.INSTANCE;
                case 6:
                    Object obj = WidgetUpdateScheduler.updateLock;
                    // Holding WidgetUpdateScheduler.updateLock keeps this refresh from
                    // interleaving with other code that synchronizes on the same object.
                    synchronized (obj) {
                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        if (appWidgetManager != null) {
                            // Every placed instance of PaymentsWidgetProvider is refreshed through
                            // a newly made provider object. A failure is only logged, and the
                            // branch still returns Unit.
                            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, PaymentsWidgetProvider.class));
                            PaymentsWidgetProvider paymentsWidgetProvider = new PaymentsWidgetProvider();
                            paymentsWidgetProvider.updateWidgets(context, appWidgetManager, appWidgetIds);
                        }
                    } catch (Throwable th) {
                        Log.w("PaymentsWidget", "Updating the widget failed", th);
                    }
                    }
                    return Unit.INSTANCE;
                case 7:
                    // Marks personalized widgets active, blocks the calling thread for 3000 ms,
                    // then clears the mark. If the sleep is interrupted, clearActive does not run,
                    // and the InterruptedException leaves get() through sneakyThrow.
                    PersonalizedWidgets.setActive(context, true);
                    Thread.sleep(3000L);
                    PersonalizedWidgets.clearActive(context);
                    return Unit.INSTANCE;
                default:
                    try {
                        // When a graph with a notifier is cached, its current settings are used.
                        // Otherwise the settings string in payments_settings is parsed, and null
                        // is passed when no string is stored.
                        PaymentsGraph paymentsGraph = PolicyCodec.cachedGraph;
                        SettingsHolder settingsStore;
                        JustPaidConfig paymentSettings;
                        if (paymentsGraph != null && (settingsStore = paymentsGraph.notifier) != null) {
                            paymentSettings = settingsStore.current();
                        } else {
                            Context applicationContext = context.getApplicationContext();
                            paymentSettings = SettingsParser.parse(applicationContext.getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
                        }
                        // A job is posted only when the settings are enabled or setupStartedAt is
                        // set. Any failure in this branch, including parsing, is logged under
                        // WatchState and not thrown.
                        if (paymentSettings.enabled || paymentSettings.setupStartedAt != null) {
                            PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(context);
                            graph.postJob(new ServiceTaskCallable(graph, 16));
                        }
                    } catch (Throwable th2) {
                        Log.w("WatchState", "Noting the tap failed", th2);
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions, such as an interrupted sleep, unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
