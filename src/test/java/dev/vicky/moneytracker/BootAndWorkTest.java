/*
 * Robolectric tests that send boot and unlock broadcasts to the app, then check what it posts and
 * enqueues: the quick add notification, the Dart boot task, and the catch-up, tick and maintenance
 * work read back from WorkManager's own database. A fake SMS inbox provider serves catch-up's
 * queries, and the payments graph's store and handler are inspected directly. Each test must start
 * with no cached graph and no WorkManager singleton; setUp and tearDown reset both. Enqueueing and
 * running happen on other threads, so results are read by polling up to about 15 s.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserManager;
import android.service.notification.StatusBarNotification;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.CodecUtils;
import unnamed.IdAndState;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.SqlitePaymentStore;
import unnamed.WorkScheduler;
import unnamed.WorkSpecRecord;
import unnamed.WorkState;
import unnamed.DartMessenger;

/** Boot, and the payments work it starts on WorkManager: catch-up, the pipeline tick, maintenance. */
@RunWith(RobolectricTestRunner.class)
public class BootAndWorkTest {
    /**
     * The unique work names the payments work is queued under; specs are looked up by these names.
     */
    static final String CATCHUP = "moneytracker.payments.native.catchup";
    static final String MAINTENANCE = "moneytracker.payments.native.maintenance";
    static final String TICK = "moneytracker.payments.native.tick";
    Application app;
    /**
     * Taken once in setUp; checkpoints and message times are set relative to it.
     */
    long now;

    /**
     * Clears WorkScheduler's static instance by reflection so the next getInstance builds a new
     * one for this test's application.
     */
    static void newWorkManager() throws ReflectiveOperationException {
        Field f = WorkScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        PolicyCodec.cachedGraph = null; // one graph and one WorkManager per test, on this test's files
        newWorkManager();
        app = RuntimeEnvironment.getApplication();
        now = System.currentTimeMillis();
        // Without these grants the inbox read and the notifications would be refused under
        // Robolectric's permission checks.
        shadowOf(app).grantPermissions("android.permission.READ_SMS", "android.permission.POST_NOTIFICATIONS");
        // Detection starts enabled; the data saver test overwrites it with false before booting.
        prefs("payments_settings").putString("settings", "{\"enabled\":true}").commit();
        // Turns on the quick add notification, which the boot tests expect re-posted under the tag
        // "quick_add".
        prefs("FlutterSharedPreferences").putBoolean("flutter.quickAddNotification", true).commit();
        // Puts a callback dispatcher handle in the flutter_workmanager plugin's preferences before
        // any boot, so the Dart boot and update tasks are expected to be queued.
        prefs("flutter_workmanager_plugin").putLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", 42L).commit();
    }

    @After
    public void tearDown() throws Exception {
        // Work still running must not reach the next test's graph.
        WorkScheduler.getInstance(app).configuration.executor.shutdownNow();
        // shutdownNow only interrupts; waiting up to 10 s lets running work stop before the
        // singleton and cached graph are cleared.
        WorkScheduler.getInstance(app).configuration.executor.awaitTermination(10, TimeUnit.SECONDS);
        newWorkManager();
        PolicyCodec.cachedGraph = null;
    }

    /**
     * Mode 0 is private; callers use commit so the values are written before the broadcast that
     * reads them.
     */
    android.content.SharedPreferences.Editor prefs(String name) {
        return app.getSharedPreferences(name, 0).edit();
    }

    /** The phone's SMS inbox (content://sms/inbox), answering readInbox's selection, order and LIMIT. */
    public static final class Inbox extends ContentProvider {
        /**
         * Static so tests can add rows through add() while Robolectric holds the provider
         * instance; queries counts each query call so paging can be checked.
         */
        static SQLiteDatabase db;
        static int queries;

        @Override
        public boolean onCreate() {
            // A new in-memory database each time the provider is created, with the query count
            // reset, so no rows carry over between tests.
            db = SQLiteDatabase.create(null);
            // add() fills only address, body and date, so date_sent and sub_id stay null for every
            // row.
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, date_sent INTEGER, sub_id INTEGER)");
            queries = 0;
            return true;
        }

        static void add(String address, String body, long date) {
            ContentValues v = new ContentValues();
            v.put("address", address);
            v.put("body", body);
            v.put("date", date);
            db.insert("sms", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Counted before answering, so each page that readInbox requests adds exactly one.
            queries++;
            // The table is fixed to sms whatever the uri; the sort string goes in as orderBy, so a
            // LIMIT written after the order clause is applied by SQLite.
            return db.query("sms", projection, selection, args, null, null, sort);
        }

        /**
         * The tests only read the inbox, so the remaining operations do nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * The reference number keeps the last eight digits of the time: at = 123456789012 gives
     * 56789012, so "UPI Ref No 409356789012"; messages sent at different times get different
     * references.
     */
    static String debit(String amount, long at) {
        return "Rs." + amount + " debited from A/c XX1234 on " + new SimpleDateFormat("dd-MM-yy").format(new Date(at))
                + " to VPA ravi@okaxis (UPI Ref No 4093" + at % 100000000L + "). Avl Bal Rs 5,000.00";
    }

    /** BootReceiver gets the boot broadcasts from the manifest, as from the system. */
    void boot(String action) {
        // setPackage makes the broadcast explicit to this app, so the manifest receivers get it.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        // Idling runs the receivers; the work they enqueue still runs on WorkManager's threads,
        // hence the polling helpers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The specs WorkManager keeps under a unique name. */
    List<WorkSpecRecord> work(String name) {
        WorkScheduler ws = WorkScheduler.getInstance(app);
        List<WorkSpecRecord> out = new ArrayList<>();
        // getIdsAndStates gives the ids under the unique name; each one is read back as its full
        // spec.
        for (Object o : ws.workDatabase.x().getIdsAndStates(name)) out.add(ws.workDatabase.x().getWorkSpec(((IdAndState) o).id));
        return out;
    }

    WorkSpecRecord only(String name) {
        List<WorkSpecRecord> specs = work(name);
        // The message carries the name and count, so a failure shows how many specs there were.
        assertEquals(name + " " + specs.size(), 1, specs.size());
        return specs.get(0);
    }

    /** Waits (enqueueing and running are asynchronous) for a spec under the name that matches. */
    WorkSpecRecord spec(String name, Predicate<WorkSpecRecord> match) throws InterruptedException {
        // 600 rounds of 25 ms is about 15 s; the database is read again each round so state
        // changes show up.
        for (int i = 0; i < 600; i++) {
            for (WorkSpecRecord s : work(name)) if (match.test(s)) return s;
            Thread.sleep(25);
        }
        throw new AssertionError(name + ": " + work(name).size() + " specs, none matching");
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) Thread.sleep(25);
        // The condition is checked once more after the loop, so a timeout fails with the given
        // message.
        assertTrue(what, done.getAsBoolean());
    }

    String kv(String key) {
        // Needs the graph to exist already, from a boot or from getPaymentsGraph; setUp clears it.
        return PolicyCodec.cachedGraph.store.findNameFor(key);
    }

    List<String[]> payments() {
        List<String[]> out = new ArrayList<>();
        // Rows merged into another payment are left out; amounts are in minor units, so 250.00
        // reads as "25000".
        try (Cursor c = ((SqlitePaymentStore) PolicyCodec.cachedGraph.store).writableDatabase()
                .rawQuery("SELECT id, amount_minor, state FROM payments WHERE merged_into IS NULL", null)) {
            while (c.moveToNext()) out.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
        }
        return out;
    }

    Notification posted(String tag) {
        // Searches active notifications by tag; null when none has that tag.
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (tag.equals(n.getTag())) return n.getNotification();
        }
        return null;
    }

    @Test
    public void bootBringsBackQuickAddTheDartJobAndPaymentWork() throws Exception {
        boot(Intent.ACTION_LOCKED_BOOT_COMPLETED); // no lock screen: the user is unlocked already
        Notification quickAdd = posted("quick_add");
        assertNotNull("quick add re-posted", quickAdd);
        assertEquals("quick_add", quickAdd.getChannelId());
        // The Dart side's boot task, through flutter_workmanager, a minute later.
        WorkSpecRecord dart = spec("moneytracker.boot", x -> true);
        assertEquals("dev.fluttercommunity.workmanager.BackgroundWorker", dart.workerClassName);
        assertEquals(WorkState.SCHEDULED, dart.state);
        // 60000 ms is the one-minute delay of the Dart boot task.
        assertEquals(60000L, dart.initialDelay);
        assertEquals("moneytracker.background", dart.input.getString("dev.fluttercommunity.workmanager.DART_TASK"));
        // Catch-up runs at once: the first one only sets the inbox checkpoint (no backfill).
        WorkSpecRecord catchUp = spec(CATCHUP, x -> x.state == WorkState.SUCCEEDED);
        assertTrue(Long.parseLong(kv("sms.checkpoint")) >= now);
        // periodCount 1 means the periodic maintenance has completed its first run.
        WorkSpecRecord maintenance = spec(MAINTENANCE, x -> x.periodCount == 1);
        assertEquals("dev.vicky.moneytracker.payments.work.PaymentsMaintenanceWorker", maintenance.workerClassName);

        // BOOT_COMPLETED follows: catch-up runs again (REPLACE); the Dart task and maintenance are kept (KEEP).
        boot(Intent.ACTION_BOOT_COMPLETED);
        // The replaced catch-up gets a new id and leaves a single spec; the same ids and a
        // periodCount still at 1 show KEEP neither replaced the boot task nor ran maintenance
        // again.
        spec(CATCHUP, x -> x.state == WorkState.SUCCEEDED && !x.id.equals(catchUp.id));
        assertEquals(1, work(CATCHUP).size());
        assertEquals(dart.id, only("moneytracker.boot").id);
        assertEquals(maintenance.id, only(MAINTENANCE).id);
        assertEquals(1, only(MAINTENANCE).periodCount);
        // An app update queues the Dart task under its own name.
        boot(Intent.ACTION_MY_PACKAGE_REPLACED);
        assertEquals(WorkState.SCHEDULED, spec("moneytracker.updated", x -> true).state);
    }

    @Test
    public void lockedBootWaitsForTheUnlock() throws Exception {
        UserManager um = app.getSystemService(UserManager.class);
        // The user still locked, as right after a direct boot.
        shadowOf(um).setUserUnlocked(false);
        boot(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        // Gives wrongly enqueued work 200 ms to appear before the empty checks.
        Thread.sleep(200);
        assertNull(posted("quick_add"));
        assertTrue(work("moneytracker.boot").isEmpty());
        assertTrue(work(CATCHUP).isEmpty());

        shadowOf(um).setUserUnlocked(true);
        // Once unlocked, the same boot work has to appear after ACTION_USER_UNLOCKED.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_UNLOCKED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(posted("quick_add"));
        spec("moneytracker.boot", x -> true);
        spec(CATCHUP, x -> x.state == WorkState.SUCCEEDED);
        spec(MAINTENANCE, x -> x.periodCount == 1);
    }

    @Test
    public void underDataSaverCatchUpWaitsAndDetectionOffStartsNothingElse() throws Exception {
        shadowOf(app.getSystemService(ConnectivityManager.class))
                .setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        prefs("payments_settings").putString("settings", "{\"enabled\":false}").commit();
        boot(Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(posted("quick_add"));
        WorkSpecRecord catchUp = spec(CATCHUP, x -> true);
        // Under data saver catch-up is delayed 90 s instead of running at once, so it stays
        // SCHEDULED.
        assertEquals(90000L, catchUp.initialDelay);
        assertEquals(WorkState.SCHEDULED, catchUp.state);
        // With detection off, maintenance must not appear even after this pause.
        Thread.sleep(200);
        assertTrue(work(MAINTENANCE).isEmpty());
    }

    @Test
    public void catchUpReadsTheInboxFromItsCheckpointInPagesOf500() throws Exception {
        // The checkpoint is an hour (3600000 ms) back; 660000 ms before it is 11 minutes.
        long checkpoint = now - 3600000L;
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Inbox.add("AX-HDFCBK-S", debit("900.00", checkpoint - 660000L), checkpoint - 660000L); // before the 10 min overlap
        // 600 chat messages from 5 minutes before the checkpoint, 1 s apart, all inside the
        // overlap; with the later debit they make the 601 rows read.
        for (int i = 0; i < 600; i++) Inbox.add("+919812345678", "See you at " + i, checkpoint - 300000L + i * 1000L);
        long last = now - 120000L;
        Inbox.add("AX-HDFCBK-S", debit("250.00", last), last);
        // getPaymentsGraph creates and caches the graph, so the checkpoint is in place before the
        // scan.
        PolicyCodec.INSTANCE.getPaymentsGraph(app).store.updateKey("sms.checkpoint", String.valueOf(checkpoint));

        // Flutter asks for a catch-up (scanInbox without a mode).
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartMessenger m = activity.engine.dartExecutor.dartMessenger;
        // Calls the payments method channel as the Dart side would; the reply lands in the
        // AtomicReference.
        AtomicReference<Object> r = m.call("moneytracker/payments", "scanInbox", Collections.emptyMap());
        // The reply is posted on the main looper, so it is idled on every poll.
        await("reply", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return r.get() != null;
        });
        // Only the 250.00 debit counts as new; the 900.00 one lies before the overlap window.
        assertEquals(Collections.singletonList(Collections.singletonMap("newPayments", 1)), r.get());
        assertEquals(2, Inbox.queries); // 500 + 101 rows
        List<String[]> p = payments();
        assertEquals(1, p.size());
        assertEquals("25000", p.get(0)[1]);
        // The checkpoint moves to the time of the newest message read, the later debit.
        assertEquals(String.valueOf(last), kv("sms.checkpoint"));
    }

    /** A bank debit that arrived while the phone was off, caught up at boot: DETECTED, to be prompted 5 s later. */
    PaymentsGraph caughtUpPayment() throws InterruptedException {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        // A debit one minute old, well after the checkpoint an hour back, so catch-up picks it up.
        Inbox.add("AX-HDFCBK-S", debit("250.00", now - 60000L), now - 60000L);
        PaymentsGraph graph = PolicyCodec.INSTANCE.getPaymentsGraph(app);
        graph.store.updateKey("sms.checkpoint", String.valueOf(now - 3600000L));
        boot(Intent.ACTION_BOOT_COMPLETED);
        spec(CATCHUP, x -> x.state == WorkState.SUCCEEDED);
        assertEquals("detected", payments().get(0)[2]);
        return graph;
    }

    long handlerDelay(PaymentsGraph graph) {
        // The tick must be posted; the next task time is on the handler looper's clock, so
        // subtracting uptime gives the remaining delay.
        assertTrue(graph.handler.hasCallbacks(graph.tickTask));
        return shadowOf(graph.handler.getLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void tickRunsOnThePaymentsThreadWhenDueAndReplacesItsBackup() throws Exception {
        PaymentsGraph graph = caughtUpPayment();
        // The tick is posted on the payments thread for the prompt time, with a backup worker 2 s after it.
        long delay = handlerDelay(graph);
        // The prompt is due at most 5 s after detection.
        assertTrue(String.valueOf(delay), delay > 0 && delay <= 5000L);
        WorkSpecRecord backup = spec(TICK, x -> true);
        assertEquals("dev.vicky.moneytracker.payments.work.PaymentsTickWorker", backup.workerClassName);
        // The backup worker waits about the handler delay plus 2 s; 1 s of slack covers the time
        // spent polling.
        assertEquals(delay + 2000L, backup.initialDelay, 1000L);

        Thread.sleep(delay); // the wall clock reaches the prompt time; the handler's clock is moved by hand
        shadowOf(graph.handler.getLooper()).idleFor(Duration.ofMillis(delay));
        assertEquals("prompted", payments().get(0)[2]);
        assertNotNull(posted("payment"));
        // The tick ends by scheduling the next wake (the open prompt's): on the handler, and as a backup that
        // replaces the one not yet run.
        long wake = graph.pipeline.nextWakeAt();
        // The next wake is over 30 minutes (1800000 ms) past now.
        assertTrue(wake > now + 1800000L);
        // 10 s of slack, since time has passed since nextWakeAt was read.
        assertEquals(wake - System.currentTimeMillis(), handlerDelay(graph), 10000L);
        WorkSpecRecord next = spec(TICK, x -> x.state == WorkState.SCHEDULED);
        assertNotEquals(backup.id, next.id);
        assertEquals(wake - System.currentTimeMillis() + 2000L, next.initialDelay, 10000L);
        assertEquals(WorkState.CANCELLED, backup.state);
    }

    @Test
    public void backupWorkerTicksWhenTheHandlerDoesNot() throws Exception {
        PaymentsGraph graph = caughtUpPayment();
        WorkSpecRecord backup = spec(TICK, x -> true);
        // The handler's clock stands still here, as when the process was gone: WorkManager's worker ticks.
        await("prompt posted", () -> posted("payment") != null);
        assertEquals("prompted", payments().get(0)[2]);
        WorkSpecRecord next = spec(TICK, x -> x.state == WorkState.SCHEDULED && !x.id.equals(backup.id));
        assertEquals(graph.pipeline.nextWakeAt() - System.currentTimeMillis() + 2000L, next.initialDelay, 10000L);
    }

    @Test
    public void cancelledWorkReadsBackCancelled() {
        // The stored codes are those the workspec table's queries use: 2, 3 and 5 are the finished states.
        assertEquals(5, CodecUtils.stateToInt(WorkState.CANCELLED));
        assertEquals(WorkState.CANCELLED, CodecUtils.toWorkState(CodecUtils.stateToInt(WorkState.CANCELLED)));
    }

    @Test
    public void maintenanceRunsAtOnceThenEveryTwoHours() throws Exception {
        boot(Intent.ACTION_BOOT_COMPLETED);
        WorkSpecRecord spec = spec(MAINTENANCE, x -> x.periodCount == 1);
        // Ran once, and is queued again for two hours later.
        assertEquals(WorkState.SCHEDULED, spec.state);
        // 7200000 ms is two hours; the next run is the last enqueue time plus that interval.
        assertEquals(7200000L, spec.intervalDuration);
        assertEquals(spec.lastEnqueueTime + 7200000L, spec.nextRunTime());
        // Its steps: the health notices (no notification access yet), the tick, and the usage checks, none failing.
        await("health notice", () -> posted("payments_health") != null);
        assertEquals("Payment detection needs access", String.valueOf(posted("payments_health").extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertNotNull(kv("health.dailyPostedAt"));
        assertNotNull(kv("pipeline.lastPrune"));
        // Diagnostics files are checked only when the folder exists; none may record an error
        // event.
        File[] diag = new File(app.getNoBackupFilesDir(), "payments-diag").listFiles();
        if (diag != null) {
            for (File d : diag) assertFalse(new String(Files.readAllBytes(d.toPath())).contains("\"event\":\"error\""));
        }
    }
}
