/*
 * Drives MainActivity under Robolectric as the Dart side would. It sends calls on the app's
 * channels through the engine's DartMessenger, then checks the replies, the payments database,
 * shared preferences, files and the messages sent back. Each test calls start to build the
 * activity, then call or result to send a call and wait. settle runs queued work on the main
 * looper and on the payments graph's handler looper, and call repeats it until a reply appears. db
 * reads the SQLite store of the graph PolicyCodec caches, so it only works after a payments call
 * has built that graph.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import dev.vicky.moneytracker.payments.bridge.PaymentsBridgeReceiver;
import dev.vicky.moneytracker.payments.notify.PaymentActionReceiver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.SqlitePaymentStore;
import unnamed.DartMessenger;

/** The Dart-facing channels (payments, share, app) and the deep-link router, driven as the Dart side and Android do. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Base payments channel name; events travel on the same name with "/events" appended.
     */
    static final String P = "moneytracker/payments";
    /**
     * A bank debit SMS for Rs.250.00; the tests expect it to parse to 25000 minor units on account
     * mask 1234.
     */
    static final String DEBIT = "Rs.250.00 debited from A/c XX1234 on 03-04-24 to VPA ravi@okaxis (UPI Ref No 409312345678). Avl Bal Rs 5,000.00";
    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Replaced after each start and after a recreation, because it belongs to the current
     * activity's engine.
     */
    DartMessenger m;

    @Before
    public void setUp() {
        PolicyCodec.cachedGraph = null; // one graph per test, on this test's files
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and fully sets up a MainActivity for the given launch intent (null for a plain
     * launch) and takes the messenger from its engine; every channel call goes through that
     * messenger.
     */
    void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        m = activity.engine.dartExecutor.dartMessenger;
    }

    /**
     * Three passes, because work idled on one looper can post new work to the other, such as a
     * handler reply posted back to the main thread. The graph is read again on each pass because
     * it may first be created during the main-looper idle.
     */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PaymentsGraph g = PolicyCodec.cachedGraph;
            if (g != null) shadowOf(g.handler.getLooper()).idle();
        }
    }

    // The reply envelope: [result], [code, message, details] or [] (not implemented); null while pending.
    List<?> call(String channel, String method, Object args) throws InterruptedException {
        AtomicReference<Object> r = m.call(channel, method, args);
        // Polls up to 300 times, settling and sleeping 5 ms each time, so a reply posted from
        // either looper is picked up; if none arrives it returns null and the caller's next list
        // access fails.
        for (int i = 0; i < 300 && r.get() == null; i++) {
            settle();
            Thread.sleep(5);
        }
        return (List<?>) r.get();
    }

    Object result(String method, Object args) throws InterruptedException {
        List<?> reply = call(P, method, args);
        // A success is a one-element envelope; an error [code, message, details] or an empty
        // not-implemented reply fails here, with the method and reply in the message.
        assertEquals(method + " " + reply, 1, reply.size());
        return reply.get(0);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException. LinkedHashMap keeps the given order, both in encoded
        // arguments and in printed failures.
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    String db(String sql, String arg) {
        // Returns the first column of the first row for one bound argument, or null when no row
        // matches; it needs a cached graph, so it must follow a payments call that built one.
        try (Cursor c = ((SqlitePaymentStore) PolicyCodec.cachedGraph.store).writableDatabase().rawQuery(sql, new String[]{arg})) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    List<Object> sentOn(String channel) {
        List<Object> out = new ArrayList<>();
        // Each sent entry holds the channel at index 0 and the message at index 1; sending order
        // is kept.
        for (Object[] s : m.sent) if (channel.equals(s[0])) out.add(s[1]);
        return out;
    }

    String inject() throws InterruptedException {
        // Turns payments on and sets calibrationUntil, which injectTestSignal needs:
        // paymentsChannelRoundTrip shows the same signal refused with not_allowed before this.
        result("setSettings", map("enabled", true, "calibrationUntil", 4102444800000L));
        Map<?, ?> r = (Map<?, ?>) result("injectTestSignal", map("source", "sms", "sender", "AX-HDFCBK-S", "body", DEBIT));
        assertEquals("created", r.get("outcome"));
        // Returns the new payment's id; any outcome other than created fails first.
        return (String) r.get("paymentId");
    }

    @Test
    public void paymentsChannelRoundTrip() throws Exception {
        start(null);
        // Listening on the event channel succeeds with a null result, so later change events show
        // up in m.sent.
        assertEquals(Arrays.asList((Object) null), call(P + "/events", "listen", null));
        // Test signals need calibration mode in a release build.
        assertEquals("not_allowed", call(P, "injectTestSignal", map("source", "sms", "sender", "AX-HDFCBK-S", "body", DEBIT)).get(0));
        String id = inject();
        // Settings are persisted as JSON text in the payments_settings preferences.
        assertTrue(app.getSharedPreferences("payments_settings", 0).getString("settings", "").contains("\"enabled\":true"));
        List<?> list = (List<?>) result("listPayments", map());
        assertEquals(1, list.size());
        // The amount is kept in minor units: 250.00 × 100 = 25000.
        assertEquals(25000L, ((Number) ((Map<?, ?>) list.get(0)).get("amountMinor")).longValue());
        // A new detection stays in state detected until it is resolved.
        assertEquals("detected", db("SELECT state FROM payments WHERE id = ?", id));

        Map<?, ?> resolved = (Map<?, ?>) result("resolve", map("id", id, "outcome", "logged", "recordId", "r1", "categoryId", "c1"));
        assertEquals("logged", resolved.get("state"));
        assertEquals("logged", db("SELECT state FROM payments WHERE id = ?", id));
        Map<?, ?> got = (Map<?, ?>) result("getPayment", map("id", id));
        assertEquals("r1", ((Map<?, ?>) got.get("resolution")).get("recordId"));
        assertEquals(id, ((Map<?, ?>) result("byRecord", map("recordId", "r1"))).get("id"));
        // Logging it again under another record is refused; an unknown payment is not found.
        assertEquals("already_resolved", call(P, "resolve", map("id", id, "outcome", "logged", "recordId", "r2")).get(0));
        assertEquals("not_found", call(P, "resolve", map("id", "nope", "outcome", "ignored")).get(0));
        // An empty envelope is the not-implemented reply for an unknown method.
        assertEquals(0, call(P, "noSuchMethod", null).size());

        boolean changed = false;
        // Each event message is a list whose first element is a map with a type and a list of ids;
        // at least one changed event must name this payment.
        for (Object e : sentOn(P + "/events")) {
            Map<?, ?> event = (Map<?, ?>) ((List<?>) e).get(0);
            changed |= "changed".equals(event.get("type")) && ((List<?>) event.get("ids")).contains(id);
        }
        assertTrue("changed event sent", changed);

        // reset answers null and removes every stored payment, including its database row.
        assertNull(result("reset", null));
        assertEquals(0, ((List<?>) result("listPayments", map())).size());
        assertNull(db("SELECT state FROM payments WHERE id = ?", id));
    }

    @Test
    public void inboxScansAfterSmsPermission() throws Exception {
        long now = System.currentTimeMillis();
        // Registers the test inbox provider under the "sms" authority, so the scan reads these
        // four messages: two from the bank sender, one from a phone number and one from an
        // unrecognised header.
        Robolectric.setupContentProvider(BootAndWorkTest.Inbox.class, "sms");
        BootAndWorkTest.Inbox.add("AX-HDFCBK-S", DEBIT, now - 3600000L);
        BootAndWorkTest.Inbox.add("AX-HDFCBK-S", "Your HDFC Bank Credit Card XX4321 statement has been generated. "
                + "Total Amount Due Rs 12,345.67. Minimum Amount Due Rs 620.00.", now - 7200000L);
        BootAndWorkTest.Inbox.add("+919876543210", "Sent you Rs 500 for dinner", now - 60000L);
        BootAndWorkTest.Inbox.add("VM-QZXWPY", "Rs.99.00 debited from A/c XX9999 on 03-04-24 to VPA shop@okaxis (UPI Ref No 409399999999)",
                now - 120000L);
        start(null);
        result("setSettings", map("enabled", true));

        // The permission prompt answers the waiting reply once Android reports the grant.
        AtomicReference<Object> asked = m.call(P, "requestSmsPermission", null);
        settle();
        // The reply stays pending while the permission prompt is open.
        assertNull(asked.get());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList("android.permission.RECEIVE_SMS", "android.permission.READ_SMS"), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED for both permissions; the pending reply is
        // answered only after the next settle.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        settle();
        assertEquals(Arrays.asList(map("granted", true, "blocked", false)), asked.get());

        // Calibration is a dry run: counts only, nothing stored.
        Map<?, ?> cal = (Map<?, ?>) result("scanInbox", map("mode", "calibrate", "days", 5));
        // The counts trace as follows: 4 messages in the 5-day window, 2 from the known bank
        // sender, and 1 of those a debit; the card statement is a bank message but not a payment.
        assertEquals(5, ((Number) cal.get("days")).intValue());
        assertEquals(4, ((Number) cal.get("messages")).intValue());
        assertEquals(2, ((Number) cal.get("bankMessages")).intValue());
        assertEquals(1, ((Number) cal.get("payments")).intValue());
        List<?> accounts = (List<?>) cal.get("accounts");
        assertEquals(1, accounts.size());
        // Only the debit's account is listed; the unknown sender's XX9999 debit adds no account.
        assertEquals("1234", ((Map<?, ?>) accounts.get(0)).get("mask"));
        assertEquals("hdfc", ((Map<?, ?>) accounts.get(0)).get("bank"));
        List<?> unknown = (List<?>) cal.get("unknownSenders");
        assertEquals(1, unknown.size());
        // The unknown sender is reported by its header with the "VM-" prefix removed.
        assertEquals("QZXWPY", ((Map<?, ?>) unknown.get(0)).get("header"));
        // No row for 25000 minor units, which confirms that calibration stored nothing.
        assertNull(db("SELECT id FROM payments WHERE amount_minor = ?", "25000"));

        // Card bills: the statement becomes one card fact, found again by id on a rerun.
        assertEquals(map("facts", 1), result("scanInbox", map("mode", "cardBills")));
        // The rerun finds the existing fact by id and adds none.
        assertEquals(map("facts", 0), result("scanInbox", map("mode", "cardBills")));
        List<?> facts = (List<?>) result("listCardFacts", map());
        assertEquals(1, facts.size());
        assertTrue(facts.get(0).toString(), facts.get(0).toString().contains("4321"));
        // A since value one millisecond past the test's start clock returns nothing, so the fact's
        // time is not later than that.
        assertEquals(0, ((List<?>) result("listCardFacts", map("sinceMillis", now + 1))).size());
    }

    @Test
    public void orderResultsComeBackFromDart() throws Exception {
        // Stores a workmanager callback dispatcher handle before the activity starts.
        app.getSharedPreferences("flutter_workmanager_plugin", 0).edit()
                .putLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", 7L).commit();
        start(null);
        String id = inject();
        // The user picks a category on the prompt: an order goes out to the Dart side.
        app.sendBroadcast(new Intent("dev.vicky.moneytracker.payments.CATEGORY").setClass(app, PaymentActionReceiver.class)
                .putExtra("paymentId", id).putExtra("categoryId", "c1"));
        // The category broadcast leaves the payment in action_pending, with an order waiting for
        // the Dart side.
        settle();
        assertEquals("action_pending", db("SELECT state FROM payments WHERE id = ?", id));

        // Dart takes the orders nobody ran, once.
        List<?> stale = (List<?>) result("takeStaleOrders", map("olderThanMs", 0));
        // With olderThanMs 0, every untaken order counts as stale; taking it means the second call
        // returns none.
        assertEquals(1, stale.size());
        String orderId = (String) ((Map<?, ?>) stale.get(0)).get("orderId");
        assertEquals("category", ((Map<?, ?>) stale.get(0)).get("action"));
        assertEquals(0, ((List<?>) result("takeStaleOrders", map("olderThanMs", 0))).size());

        // completeOrder with status logged answers null and moves the payment to logged.
        assertNull(result("completeOrder", map("orderId", orderId, "paymentId", id, "status", "logged", "recordId", "r9", "categoryId", "c1")));
        assertEquals("logged", db("SELECT state FROM payments WHERE id = ?", id));

        // The same way back through HomeWidgetPreferences, applied when the bridge receiver is poked:
        // Dart undid the record, and sent a snapshot.
        app.getSharedPreferences("HomeWidgetPreferences", 0).edit()
                .putString("pay_result_" + orderId, new JSONObject(map("orderId", orderId + ":u", "paymentId", id, "status", "undone", "recordId", "r9")).toString())
                .putString("pay_snapshot", "{\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"}]}")
                .commit();
        // The result is keyed by pay_result_ plus the original order id and carries a new order id
        // with ":u" appended; status undone turns the logged payment back to prompted. Once
        // applied, HomeWidgetPreferences is emptied and the snapshot is written under the
        // no-backup files directory.
        app.sendBroadcast(new Intent().setClass(app, PaymentsBridgeReceiver.class));
        settle();
        assertEquals("prompted", db("SELECT state FROM payments WHERE id = ?", id));
        assertTrue(app.getSharedPreferences("HomeWidgetPreferences", 0).getAll().isEmpty());
        assertTrue(new File(app.getNoBackupFilesDir(), "payments/snapshot.json").isFile());
    }

    @Test
    public void sharedItemReachesDart() throws Exception {
        start(null);
        // A URI in another app's provider, backed by the in-memory stream registered next.
        Uri image = Uri.parse("content://com.other.gallery/photo/1");
        // Bytes served for that URI; the copy must land in a file whose path ends in .png.
        byte[] png = {(byte) 137, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82};
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png));
        share(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image));
        // The unclaimed share is kept as JSON under "item" in share_intake preferences, including
        // the copied file's path.
        String path = new JSONObject(app.getSharedPreferences("share_intake", 0).getString("item", "{}")).getString("path");
        assertTrue(path.endsWith(".png") && new File(path).isFile());

        // A newer share replaces the unclaimed one and its copied file.
        Intent opened = share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "  Paid 250 to Ravi "));
        // Replacing the unclaimed item deletes the file copied for it.
        assertFalse(new File(path).exists());

        // ShareActivity opened the app: the running MainActivity (singleTop) gets the intent.
        controller.newIntent(opened);
        // The first message sent on the share channel is a sharedArrived call.
        assertEquals("sharedArrived", ((Map<?, ?>) sentOn("moneytracker/share").get(0)).get("method"));
        // takeShared returns the text with surrounding spaces trimmed, then null on the next call,
        // so an item is handed over once.
        assertEquals(Arrays.asList(map("kind", "text", "text", "Paid 250 to Ravi")), call("moneytracker/share", "takeShared", null));
        assertEquals(Arrays.asList((Object) null), call("moneytracker/share", "takeShared", null));
    }

    Intent share(Intent intent) throws InterruptedException {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Waits up to 5 s for the share-intake thread that does the copying, then settles and
        // checks that ShareActivity finished and started MainActivity.
        for (Thread t : Thread.getAllStackTraces().keySet()) if ("share-intake".equals(t.getName())) t.join(5000);
        settle();
        assertTrue(share.isFinishing());
        Intent opened = shadowOf(share).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void appChannelAndDeepLinks() throws Exception {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("moneytracker://open?page=add&amount=250&note=coffee+shop")));
        // The "+" in the query comes back as "%20": the activity keeps a rebuilt, checked form of
        // the link.
        assertEquals("moneytracker://open?page=add&amount=250&note=coffee%20shop", activity.getIntent().getDataString());
        // Flutter's deep linking: the checked link is the Dart side's initial route.
        assertEquals(Arrays.asList(map("method", "setInitialRoute", "args", activity.getIntent().getDataString())), sentOn("flutter/navigation"));

        // [null] is a success with no value.
        assertEquals(Arrays.asList((Object) null), call("moneytracker/app", "setSecure", map("secure", true)));
        // The flag outlives a recreation.
        controller.recreate();
        activity = controller.get();
        // The recreated activity has its own engine, so the messenger must be fetched again before
        // any further call.
        m = activity.engine.dartExecutor.dartMessenger;
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Notification permission has not been granted yet, so the status is false.
        assertEquals(Arrays.asList(false), call("moneytracker/app", "notificationStatus", null));
        AtomicReference<Object> asked = m.call("moneytracker/app", "requestNotificationPermission", null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // The reply is answered inside onRequestPermissionsResult itself, with no settle needed.
        assertEquals(Arrays.asList(true), asked.get());

        // A link while running is pushed; one that fails the allow-lists is dropped and sends nothing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("moneytracker://open?page=payments")));
        settle();
        List<Object> nav = sentOn("flutter/navigation");
        // The latest navigation message pushes the link as route information.
        assertEquals(map("method", "pushRouteInformation", "args", map("location", "moneytracker://open?page=payments")), nav.get(nav.size() - 1));
        Intent bad = new Intent(Intent.ACTION_VIEW, Uri.parse("moneytracker://open?page=add&amount=-5"));
        controller.newIntent(bad);
        settle();
        // The rejected link is removed from the activity's intent, and the list of navigation
        // messages is unchanged.
        assertNull(activity.getIntent().getData());
        assertEquals(nav, sentOn("flutter/navigation"));
    }

    @Test
    public void appChannelPinsCountsAndPreviewsWidgets() throws Exception {
        WidgetsTest.install(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        start(null);
        String a = "moneytracker/app", balance = BalanceWidgetProvider.class.getName(), ai = AiWidgetProvider.class.getName();
        // The Robolectric widget manager reports pinning as unsupported by default, and requestPin
        // then answers false.
        assertEquals(Arrays.asList(false), call(a, "isPinSupported", null));
        assertEquals(Arrays.asList(false), call(a, "requestPin", map("provider", balance)));
        widgets.setRequestPinAppWidgetSupported(true);
        assertEquals(Arrays.asList(true), call(a, "isPinSupported", null));
        assertEquals(Arrays.asList(true), call(a, "requestPin", map("provider", balance)));
        widgets.createWidget(AiWidgetProvider.class, R.layout.widget_ai_bar);
        widgets.createWidget(AiWidgetProvider.class, R.layout.widget_ai_bar);
        // Counts are keyed by provider class name; the two createWidget calls give the AI provider
        // 2.
        assertEquals(Arrays.asList(map(balance, 1, ai, 2)), call(a, "getWidgetCounts", null));

        // The AI widget is drawn at 330 x 70 dp (420 dpi); the balance widget sends its preview image.
        Bitmap drawn = png(call(a, "renderPreviews", map("provider", ai, "dark", true, "backgroundAlpha", 200)));
        // At 420 dpi one dp is 420 / 160 = 2.625 px: 330 dp gives 866.25, which becomes 866, and
        // 70 dp gives 183.75, which becomes 184.
        assertEquals(866, drawn.getWidth());
        assertEquals(184, drawn.getHeight());
        Bitmap image = png(call(a, "renderPreviews", map("provider", balance, "dark", false, "backgroundAlpha", 255)));
        // The top-left pixel is compared with a fixed opaque colour.
        assertEquals(0xff2e7d32, image.getPixel(0, 0));
    }

    // The reply's bytes, as Dart's Uint8List holds them, decoded as a PNG.
    static Bitmap png(List<?> reply) {
        List<?> list = (List<?>) reply.get(0);
        byte[] bytes = new byte[list.size()];
        // The values arrive as Integers from 0 to 255; the cast to byte wraps values above 127, so
        // 137 becomes -119.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (int) (Integer) list.get(i);
        // The first four values must match the PNG signature before decoding.
        assertEquals(Arrays.asList(137, 80, 78, 71), list.subList(0, 4));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
