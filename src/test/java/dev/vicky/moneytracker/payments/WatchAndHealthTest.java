/*
 * Robolectric tests that call PaymentsMaintenanceWorker.doWork directly and check what it posts:
 * the "did you just pay" ask after a payment app session, the hint after a bank app closes
 * quickly, and the access health notices. App sessions are faked as foreground and background
 * event pairs in the shadow UsageStatsManager, with usage access granted in setUp. Results are
 * read from active notifications by tag and id and from keys in the graph's store. Answers go back
 * through the notifications' PendingIntents, after which settle() drains the main looper and the
 * graph's handler thread.
 */
package dev.vicky.moneytracker.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import androidx.work.WorkerParameters;
import dev.vicky.moneytracker.MainActivity;
import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;
import dev.vicky.moneytracker.payments.work.PaymentsMaintenanceWorker;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;

/** Maintenance (every 2 h): the "did you just pay?" ask, the bank app hint, and the health notices. */
@RunWith(RobolectricTestRunner.class)
public class WatchAndHealthTest {
    /**
     * Google Pay's package, whose sessions the ask names.
     */
    static final String GPAY = "com.google.android.apps.nbu.paisa.user";
    Application app;
    /**
     * Wall-clock instant taken in setUp; every faked session is placed relative to it.
     */
    long now;

    @Before
    public void setUp() {
        // A fresh graph for each test; tests that change settings midway also clear it.
        PolicyCodec.cachedGraph = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        settings("{\"enabled\":true}");
        // The app has started before (its first channel call marks the 3.3.0 switch-off as done).
        app.getSharedPreferences("payments_app", 0).edit().putLong("screenOff330", 1L).commit();
        // Usage access is allowed for this app, so the worker can read the faked usage events.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        now = System.currentTimeMillis();
    }

    void settings(String json) {
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", json).commit();
    }

    void session(String pkg, long from, long to) {
        UsageStatsManager usm = app.getSystemService(UsageStatsManager.class);
        // A session is a foreground event at from and a background event at to, e.g. 6 to 5
        // minutes ago gives a one-minute session.
        shadowOf(usm).addEvent(pkg, from, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(usm).addEvent(pkg, to, UsageEvents.Event.MOVE_TO_BACKGROUND);
    }

    void installBankApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the name the hint shows, as in "Did YONO SBI close by itself?".
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WorkManager's call: doWork waits while the step runs on the graph's thread. */
    void maintenance() {
        // A random work id and no tags; the remaining parameters are null or 0 because doWork is
        // called directly.
        new PaymentsMaintenanceWorker(app, new WorkerParameters(UUID.randomUUID(), null, Collections.emptySet(), 0, null)).doWork();
        settle();
    }

    void settle() {
        // Three rounds, because work on either looper can post to the other.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PaymentsGraph g = PolicyCodec.cachedGraph;
            if (g != null) shadowOf(g.handler.getLooper()).idle();
        }
    }

    String kv(String key) {
        // Reads a stored key through the cached graph's store, so a graph must exist, e.g. after
        // maintenance().
        return PolicyCodec.cachedGraph.store.findNameFor(key);
    }

    Notification posted(String tag, int id) {
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Matches both tag and id, because the ask (id 1) and the bank hint (id 2) share the
            // "payments_watch" tag.
            if (tag.equals(n.getTag()) && n.getId() == id) return n.getNotification();
        }
        return null;
    }

    static String title(Notification n) {
        // String.valueOf turns a missing title into "null", so the check fails on a mismatch
        // rather than a NullPointerException.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void paymentAppSessionWithoutAPaymentAsksAndNoAnswersIt() throws Exception {
        // A one-minute session that ended 5 minutes ago.
        session(GPAY, now - 6 * 60000L, now - 5 * 60000L);
        maintenance();
        Notification ask = posted("payments_watch", 1);
        assertNotNull("ask posted", ask);
        assertEquals("Did you just pay with Google Pay?", title(ask));
        assertEquals("payments_quiet", ask.getChannelId());
        // Index 1 is the "No" action, sent below to answer the ask.
        assertEquals("No", String.valueOf(ask.actions[1].title));
        // justpaid.asked holds JSON with countToday and, once answered, an answered flag.
        assertEquals(1, new JSONObject(kv("justpaid.asked")).getInt("countToday"));

        ask.actions[1].actionIntent.send(); // "No" -> WatchActionReceiver
        settle();
        assertNull(posted("payments_watch", 1));
        assertTrue(new JSONObject(kv("justpaid.asked")).getBoolean("answered"));
        // The same session is not asked about again.
        maintenance();
        assertNull(posted("payments_watch", 1));
    }

    @Test
    public void tappedAskIsUsefulButAThirdIgnoredOneTurnsAskingOff() {
        session(GPAY, now - 6 * 60000L, now - 5 * 60000L);
        maintenance();
        Notification ask = posted("payments_watch", 1);
        // Two earlier asks count as ignored, so one more would be the third.
        PolicyCodec.cachedGraph.store.updateKey("justpaid.streak", "2"); // two asks went unanswered before
        // The user taps the ask: the app opens on its add page.
        Robolectric.buildActivity(MainActivity.class, shadowOf(ask.contentIntent).getSavedIntent()).setup();
        settle();
        // The tap resets the streak to 0.
        assertEquals("0", kv("justpaid.streak"));
        maintenance(); // tapped after it was asked: not an ignored ask
        assertEquals("0", kv("justpaid.streak"));

        // Clearing the ask record and its time lets the next run ask again, with the streak back
        // at 2.
        PolicyCodec.cachedGraph.store.updateKey("justpaid.asked", null);
        PolicyCodec.cachedGraph.store.updateKey("justpaid.lastAt", null);
        PolicyCodec.cachedGraph.store.updateKey("justpaid.streak", "2");
        maintenance(); // asked again
        assertNotNull(posted("payments_watch", 1));
        // The next run finds the ask unanswered: the streak goes to 3, the ask is removed and
        // justPaid is turned off with a time stamp.
        maintenance(); // ... and not answered by the next run: the third ignored ask
        assertEquals("3", kv("justpaid.streak"));
        assertNull(posted("payments_watch", 1));
        assertFalse(PolicyCodec.cachedGraph.notifier.current().justPaid);
        assertNotNull(PolicyCodec.cachedGraph.notifier.current().justPaidOffAt);
    }

    @Test
    public void shortSessionOrJustPaidOffAsksNothing() {
        session(GPAY, now - 6 * 60000L, now - 6 * 60000L + 10000L); // 10 s: under 15 s
        maintenance();
        assertNull(posted("payments_watch", 1));
        settings("{\"enabled\":true,\"justPaid\":false}");
        // Dropped so the next maintenance builds a new graph under justPaid false.
        PolicyCodec.cachedGraph = null;
        // A one-minute session that would be asked about if the setting were on.
        session(GPAY, now - 4 * 60000L, now - 3 * 60000L);
        maintenance();
        assertNull(posted("payments_watch", 1));
    }

    @Test
    public void bankAppClosingByItselfGivesOneHintUntilStopped() throws Exception {
        installBankApp("com.sbi.lotusintouch", "YONO SBI");
        installBankApp("com.axis.mobile", "Axis Mobile");
        shadowOf(app).grantPermissions("android.permission.RECEIVE_SMS");
        // Two launches under 10 s each, minutes apart, 20-25 minutes ago.
        session("com.sbi.lotusintouch", now - 25 * 60000L, now - 25 * 60000L + 3000L);
        session("com.sbi.lotusintouch", now - 22 * 60000L, now - 22 * 60000L + 4000L);
        // The Axis sessions are older, 30 and 28 minutes ago, so the SBI ones are the latest.
        session("com.axis.mobile", now - 30 * 60000L, now - 30 * 60000L + 3000L);
        session("com.axis.mobile", now - 28 * 60000L, now - 28 * 60000L + 2000L);
        maintenance();
        Notification hint = posted("payments_watch", 2);
        assertNotNull("hint posted", hint);
        assertEquals("Did YONO SBI close by itself?", title(hint)); // the latest of the two
        assertEquals("payments_health", hint.getChannelId());
        // Only the hinted package gets a trouble.lastAt key.
        assertNotNull(kv("trouble.lastAt.com.sbi.lotusintouch"));
        assertNull(kv("trouble.lastAt.com.axis.mobile"));

        hint.actions[1].actionIntent.send(); // "Don't ask again" -> TROUBLE_STOP
        settle();
        assertNull(posted("payments_watch", 2));
        assertFalse(PolicyCodec.cachedGraph.notifier.current().troubleHints);
        maintenance(); // Axis would be next, but hints are off now
        assertNull(posted("payments_watch", 2));
    }

    @Test
    public void healthNoticesFollowAccessAndComeOncePerDay() throws Exception {
        // Notifications on by default, listener access not granted: the access notice.
        maintenance();
        // The health notice uses tag payments_health and id 1.
        Notification notice = posted("payments_health", 1);
        assertNotNull(notice);
        assertEquals("Payment detection needs access", title(notice));
        assertEquals("payments_health", notice.getChannelId());
        // Its content intent carries step=notifications in its data URI.
        assertTrue(shadowOf(notice.contentIntent).getSavedIntent().getDataString().contains("step=notifications"));
        // All notices are cleared, so a second post in the next run would be visible.
        app.getSystemService(NotificationManager.class).cancelAll();
        maintenance();
        assertNull("once a day", posted("payments_health", 1));

        // Screen reading wanted (it was bound once) but not among the enabled services: "turned off".
        PolicyCodec.cachedGraph = null;
        // Screen reading on, with notification and SMS capture off.
        settings("{\"enabled\":true,\"screen\":true,\"notifications\":false,\"sms\":false}");
        String own = app.getPackageName() + "/dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService";
        // The setting lists component names separated by colons; here another service and this
        // app's reader are both enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", "com.other/.Reader:" + own);
        PaymentAccessibilityService reader = Robolectric.setupService(PaymentAccessibilityService.class);
        // onServiceConnected is protected on AccessibilityService, so it is invoked by reflection
        // to mark the reader as bound.
        Method connect = AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connect.setAccessible(true);
        connect.invoke(reader); // bound: screen reading is wanted
        settle();
        maintenance();
        assertNull("still enabled beside another service", posted("payments_health", 1));
        // This app's service is removed from the list and the reader unbound; the next run reports
        // screen reading as turned off.
        Settings.Secure.putString(app.getContentResolver(), "enabled_accessibility_services", "com.other/.Reader");
        reader.onUnbind(null);
        maintenance();
        notice = posted("payments_health", 1);
        assertEquals("Screen reading was turned off", title(notice));
        // The reason is stored under accessibility.lostReason.
        assertEquals("turned_off", kv("accessibility.lostReason"));
    }
}
