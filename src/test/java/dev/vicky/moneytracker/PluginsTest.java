/*
 * Calls the shared preferences, share and workmanager plugins on MainActivity's engine as the Dart
 * side does. It checks what each call leaves behind: preferences, a notification, a started
 * chooser or a stored work spec. Pigeon channels go through send, which needs the answer at once;
 * the share plugin takes a method call. Each test starts with a new WorkScheduler singleton,
 * cleared by reflection in setUp and again in tearDown after its executor is stopped.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.IdAndState;
import unnamed.NetworkRequirement;
import unnamed.WorkScheduler;
import unnamed.WorkSpecRecord;
import unnamed.DartMessenger;

/** The plugins the generated registrant puts on the engine, called from MainActivity's start as the Dart side does. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Pigeon channel prefixes; each host API method name is appended to form the channel.
     */
    static final String PREFS = "dev.flutter.pigeon.shared_preferences_android.SharedPreferencesAsyncApi.";
    static final String WORK = "dev.flutter.pigeon.workmanager_platform_interface.WorkmanagerHostApi.";
    Application app;
    DartMessenger m;

    @Before
    public void setUp() throws Exception {
        resetWorkManager();
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts; the quick-add test expects its notification to be
        // posted.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        m = Robolectric.buildActivity(MainActivity.class).setup().get().engine.dartExecutor.dartMessenger;
    }

    @After
    public void tearDown() throws Exception {
        // Stops the scheduler's executor and waits up to 10 s, so no queued work runs into the
        // next test. Clearing the singleton afterwards makes getInstance build a new scheduler
        // instead of returning one whose executor is shut down.
        WorkScheduler.getInstance(app).configuration.executor.shutdownNow();
        WorkScheduler.getInstance(app).configuration.executor.awaitTermination(10, TimeUnit.SECONDS);
        resetWorkManager();
    }

    static void resetWorkManager() throws ReflectiveOperationException {
        Field f = WorkScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    // A pigeon message: the handlers answer at once, [result] or [code, message, details].
    Object send(String channel, Object... args) {
        // The arguments go as one list, as pigeon encodes them; no looper is run, so the reply
        // must already exist when message returns.
        AtomicReference<Object> r = m.message(channel, Arrays.asList(args));
        assertNotNull(channel + " answered", r.get());
        return r.get();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new HashMap<>();
        // HashMap accepts the null values the options maps need; it keeps no order.
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    @Test
    public void sharedPreferencesSettingTurnsOnTheQuickAddNotification() {
        Map<String, Object> options = map("fileName", null, "useDataStore", false);
        assertEquals(Arrays.asList((Object) null), send(PREFS + "setBool", "quickAddNotification", true, options));
        assertEquals(Arrays.asList((Object) null), send(PREFS + "setInt", "budget", 5, options));
        assertEquals(Arrays.asList((Object) null), send(PREFS + "setDouble", "rate", 1.5, options));
        app.sendBroadcast(new Intent().setClass(app, QuickAddReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Writing quickAddNotification as true and then sending to QuickAddReceiver posts
        // notification 1 with tag quick_add.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification("quick_add", 1));
        // The Dart side reads back what it wrote, under its own keys.
        assertEquals(Arrays.asList(map("quickAddNotification", true, "budget", 5, "rate", 1.5)),
            send(PREFS + "getAll", null, options));
        assertEquals(Arrays.asList(1.5), send(PREFS + "getDouble", "rate", options));
        SharedPreferences file = app.getSharedPreferences("FlutterSharedPreferences", 0);
        // Values live in FlutterSharedPreferences under a "flutter." prefix, and the int 5 reads
        // back as a long.
        assertEquals(5L, file.getLong("flutter.budget", 0));
        // clear with an allow-list removes only the listed keys.
        send(PREFS + "clear", Arrays.asList("quickAddNotification"), options);
        assertEquals(false, file.contains("flutter.quickAddNotification"));
        // Sorted so the comparison does not depend on the order getKeys returns.
        assertEquals(Arrays.asList(Arrays.asList("budget", "rate")), sorted(send(PREFS + "getKeys", null, options)));
        send(PREFS + "setDeprecatedStringList", "cats", Arrays.asList("food", "rent"), options);
        assertEquals(Arrays.asList(Arrays.asList("food", "rent")), send(PREFS + "getPlatformEncodedStringList", "cats", options));
    }

    static List<?> sorted(Object reply) {
        // Sorts the reply's key list in place by natural order and wraps it back into a
        // one-element envelope.
        List<String> keys = (List<String>) ((List<?>) reply).get(0);
        keys.sort(null);
        return Arrays.asList(keys);
    }

    @Test
    public void shareOpensTheChooser() {
        AtomicReference<Object> r = m.call("dev.fluttercommunity.plus/share", "share", map("text", "Spent 250 at Ravi", "subject", "Expense"));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's choice is not reported back, so the share answers ".../unavailable".
        assertEquals(Arrays.asList("dev.fluttercommunity.plus/share/unavailable"), r.get());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Spent 250 at Ravi", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Expense", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void workmanagerInitializesAndEnqueuesUniqueWork() throws InterruptedException {
        assertEquals(Arrays.asList((Object) null), send(WORK + "initialize", map("callbackHandle", 77, "isInDebugMode", false)));
        // Handle 77 is stored as a long under the workmanager plugin's key.
        assertEquals(77L, app.getSharedPreferences("flutter_workmanager_plugin", 0)
            .getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L));
        // initialDelaySeconds 60 and networkType 1 should become a 60000 ms delay and a CONNECTED
        // constraint in the stored spec.
        assertEquals(Arrays.asList((Object) null), send(WORK + "registerOneOffTask", map("uniqueName", "sync", "taskName", "moneytracker.sync",
            "inputData", map("account", "XX1234"), "initialDelaySeconds", 60, "constraints", map("networkType", 1))));
        WorkScheduler ws = WorkScheduler.getInstance(app);
        List<?> ids = ws.workDatabase.x().getIdsAndStates("sync");
        // Enqueueing finishes on the scheduler's executor, so the ids are polled up to 400 times
        // at 25 ms each, about 10 s.
        for (int i = 0; i < 400 && ids.isEmpty(); i++) {
            Thread.sleep(25);
            ids = ws.workDatabase.x().getIdsAndStates("sync");
        }
        assertEquals(1, ids.size());
        WorkSpecRecord spec = ws.workDatabase.x().getWorkSpec(((IdAndState) ids.get(0)).id);
        assertEquals("dev.fluttercommunity.workmanager.BackgroundWorker", spec.workerClassName);
        assertEquals(60000L, spec.initialDelay);
        assertEquals(NetworkRequirement.CONNECTED, spec.constraints.requiredNetworkType);
        // The Dart task name travels in the input data alongside the caller's own inputData
        // entries.
        assertEquals("moneytracker.sync", spec.input.getString("dev.fluttercommunity.workmanager.DART_TASK"));
        assertEquals("XX1234", spec.input.getString("account"));
        assertNull(((List<?>) send(WORK + "cancelByUniqueName", "sync")).get(0));
    }
}
