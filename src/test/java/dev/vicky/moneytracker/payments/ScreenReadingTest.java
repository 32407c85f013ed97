/*
 * Robolectric tests that feed the payments accessibility service synthetic windows and check what
 * reaches payments.db and the notification shade. setUp enables screen capture, starts the service
 * and calls its protected onServiceConnected by reflection. show builds a root node with one child
 * per text line, installs it as the active window and sends one event; settle then drains the main
 * looper and the graph's handler looper. Outcomes are read from the payments table, from keys in
 * the graph's store and from active notifications. The tick and maintenance workers run directly
 * through doWork, and the Dart channel is driven through MainActivity's messenger.
 */
package dev.vicky.moneytracker.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.service.notification.StatusBarNotification;
import androidx.work.WorkerParameters;
import dev.vicky.moneytracker.MainActivity;
import dev.vicky.moneytracker.payments.work.PaymentsMaintenanceWorker;
import dev.vicky.moneytracker.payments.work.PaymentsTickWorker;
import org.json.JSONObject;
import unnamed.TransactionStore;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import dev.vicky.moneytracker.payments.capture.PaymentAccessibilityService;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.ActionDispatcher;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.SqlitePaymentStore;
import unnamed.DartMessenger;

/** The accessibility service reads a payment app's screens, as the system hands them over, into payments.db. */
@RunWith(RobolectricTestRunner.class)
public class ScreenReadingTest {
    /**
     * Package name of Google Pay; its rows and keys are stored under the short name "gpay".
     */
    static final String GPAY = "com.google.android.apps.nbu.paisa.user";
    Application app;
    PaymentAccessibilityService service;

    @Before
    public void setUp() throws Exception {
        PolicyCodec.cachedGraph = null;
        app = RuntimeEnvironment.getApplication();
        // In the baseline only screen capture is on, with notification and SMS capture off; one
        // test rewrites this before sending an SMS.
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", "{\"enabled\":true,\"screen\":true,\"notifications\":false,\"sms\":false}").commit();
        app.getSharedPreferences("payments_app", 0).edit().putLong("screenOff330", 1L).commit();
        service = Robolectric.setupService(PaymentAccessibilityService.class);
        // onServiceConnected is protected in AccessibilityService, so it is looked up there and
        // made accessible before the call.
        Method connect = android.accessibilityservice.AccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connect.setAccessible(true);
        connect.invoke(service); // what the system does once the user turns the service on
        settle();
    }

    /**
     * Three passes are needed because work on one looper can post onto the other; cachedGraph is
     * reread each pass.
     */
    void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PaymentsGraph g = PolicyCodec.cachedGraph;
            if (g != null) shadowOf(g.handler.getLooper()).idle();
        }
    }

    /** A window of the app with one text node per line, top to bottom. */
    void show(String pkg, int type, String... texts) {
        // Each line gets a 60 px tall box stepping 80 px down, so boxes never overlap and read top
        // to bottom; for example, the third line (i = 2) spans y 360 to 420.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(pkg);
        root.setVisibleToUser(true);
        for (int i = 0; i < texts.length; i++) {
            AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
            node.setPackageName(pkg);
            node.setText(texts[i]);
            node.setVisibleToUser(true);
            node.setBoundsInScreen(new Rect(40, 200 + i * 80, 1040, 260 + i * 80));
            shadowOf(root).addChild(node);
        }
        // The root is installed before the event is sent, so the service finds it as the active
        // window while handling that event.
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
        settle();
    }

    /**
     * Each row comes back as four strings in select order; getString renders the integer
     * amount_minor as text, which is why it is compared with "45000".
     */
    List<String[]> payments() {
        List<String[]> out = new ArrayList<>();
        try (Cursor c = ((SqlitePaymentStore) PolicyCodec.cachedGraph.store).writableDatabase()
                .rawQuery("SELECT amount_minor, direction, sources, app FROM payments WHERE merged_into IS NULL", null)) {
            while (c.moveToNext()) out.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
        }
        return out;
    }

    @Test
    public void googlePaySuccessScreenBecomesOnePayment() {
        // Both statics were set by the onServiceConnected call in setUp.
        assertTrue(PaymentAccessibilityService.connected);
        assertSame(service, PaymentAccessibilityService.instance);
        PaymentsGraph graph = PolicyCodec.cachedGraph;
        assertNotNull(graph.store.findNameFor("screen.firstBoundAt"));
        assertEquals("true", graph.store.findNameFor("screen.wanted"));

        // The first window is the PIN step and the second is the result screen; only the result
        // becomes a row.
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "Paying Ravi Kumar", "\u20b9450", "Enter UPI PIN");
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "\u20b9450", "Paid to Ravi Kumar", "Payment successful",
                "UPI transaction ID: 409312345678", "To: ravi.kumar@okaxis");
        List<String[]> p = payments();
        assertEquals(1, p.size());
        // ₹450 is stored as 45000 minor units.
        assertEquals("45000", p.get(0)[0]);
        assertEquals("debit", p.get(0)[1]);
        assertTrue(p.get(0)[2], p.get(0)[2].contains("screen"));
        assertEquals("gpay", p.get(0)[3]); // the short name, as notification capture stores it
        assertNotNull(graph.store.findNameFor("screen.lastEventAt.gpay"));

        // The success screen redraws while it stays up: still one payment.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, "\u20b9450", "Paid to Ravi Kumar", "Payment successful",
                "UPI transaction ID: 409312345678", "To: ravi.kumar@okaxis", "Share");
        assertEquals(1, payments().size());
        // Other apps' screens are not read.
        show("com.whatsapp", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "\u20b9900", "Payment successful");
        assertEquals(1, payments().size());
    }

    @Test
    public void aBankSmsTakesTheNewestPendingScreenOfItsAmount() throws Exception {
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", "{\"enabled\":true,\"screen\":true}").commit();
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "\u20b9450", "Payment pending");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Five milliseconds keep the PhonePe screen's wall-clock time strictly after Google Pay's,
        // so "newest" has one answer.
        Thread.sleep(5); // a later wall-clock time
        show("com.phonepe.app", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "\u20b9450", "Payment pending");
        long now = System.currentTimeMillis();
        // The SMS body from SmsCaptureTest.debit(now) is timed now, with the PDU sent 5000 ms
        // earlier.
        app.sendBroadcast(new android.content.Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{SmsCaptureTest.pdu("AX-SBIINB-S", SmsCaptureTest.debit(now), now - 5000L)}),
                "android.permission.RECEIVE_SMS");
        settle();
        assertEquals(1, payments().size());
        // Both screens wait for a 450.00 debit: the newer one (PhonePe) is claimed, Google Pay's still waits.
        PaymentsGraph graph = PolicyCodec.cachedGraph;
        assertEquals("phonepe", payments().get(0)[3]); // the screen's app
        // The claimed screen's pendingHint is cleared to null; the other screen keeps its hint.
        assertTrue(graph.store.findNameFor("screen.state.phonepe").contains("\"pendingHint\":null"));
        assertFalse(graph.store.findNameFor("screen.state.gpay").contains("\"pendingHint\":null"));
    }

    /** Ten minutes pass since a screen's last sight of a payment flow. */
    void age(String key) throws Exception {
        // Shifts both timestamps back 600000 ms so the tick treats the flow as ten minutes old
        // without waiting; for example, an armedAt of 1,000,000 becomes 400,000.
        TransactionStore store = PolicyCodec.cachedGraph.store;
        JSONObject state = new JSONObject(store.findNameFor("screen.state." + key));
        store.updateKey("screen.state." + key, state.put("armedAt", state.getLong("armedAt") - 600000L)
                .put("lastArmObservationAt", state.getLong("lastArmObservationAt") - 600000L).toString());
    }

    /** The tick's scan: flows left at the PIN with no result become a pending payment of the app, or a question naming it. */
    @Test
    public void flowsLeftWithoutAResultBecomeAPendingPaymentOrAQuestion() throws Exception {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "Paying Ravi Kumar", "\u20b9450", "Enter UPI PIN");
        show("com.phonepe.app", AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "Enter UPI PIN");
        age("gpay");
        age("phonepe");
        // The worker gets minimal parameters (a random id, no input data, no tags, run attempt 0),
        // and doWork runs synchronously on the test thread.
        new PaymentsTickWorker(app, new WorkerParameters(UUID.randomUUID(), null, Collections.emptySet(), 0, null)).doWork();
        settle();
        assertEquals(1, payments().size());
        // Google Pay's flow showed ₹450, while PhonePe's showed only the PIN prompt.
        assertEquals("gpay", payments().get(0)[3]); // the flow's amount: a pending payment
        Notification ask = null;
        // Keeps the notification tagged payments_flow; if none is posted, ask stays null and the
        // assertion fails with a NullPointerException.
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if ("payments_flow".equals(n.getTag())) ask = n.getNotification();
        }
        assertEquals("Do you pay with PhonePe?", ask.extras.getString(Notification.EXTRA_TITLE)); // none: a question
    }

    /**
     * Polls up to 300 times, 10 ms apart plus the settle time, for the channel's reply, and then
     * takes the first element of the reply list.
     */
    Object reply(AtomicReference<Object> r) throws InterruptedException {
        for (int i = 0; i < 300 && r.get() == null; i++) {
            settle();
            Thread.sleep(10);
        }
        return ((List<?>) r.get()).get(0);
    }

    @Test
    public void probeFindsAHiddenScreenAndTheHealthNoticeNamesTheApp() throws Exception {
        DartMessenger dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.dartExecutor.dartMessenger;
        // The probe reply names the app being probed.
        assertEquals("{result=started, app=gpay}", String.valueOf(reply(dart.call("moneytracker/payments",
                "probeScreenReading", Collections.singletonMap("app", "gpay")))));
        // With no texts, the root has no children, so the window has no text to read.
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED); // the app is open but shows no text
        Map<?, ?> result = (Map<?, ?>) reply(dart.call("moneytracker/payments", "probeResult", null));
        assertEquals("hidden", result.get("result"));
        assertEquals("no_text", result.get("root"));
        // The probe outcome is also stored under screen.probe.gpay.
        assertEquals("hidden", PolicyCodec.cachedGraph.store.findNameFor("screen.probe.gpay"));

        // Google Pay installed and hidden: maintenance posts the notice that names it.
        PackageInfo gpay = new PackageInfo();
        gpay.packageName = GPAY;
        shadowOf(app.getPackageManager()).installPackage(gpay);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        new PaymentsMaintenanceWorker(app, new WorkerParameters(UUID.randomUUID(), null, Collections.emptySet(), 0, null)).doWork();
        settle();
        StatusBarNotification[] posted = app.getSystemService(NotificationManager.class).getActiveNotifications();
        // Exactly one notification is posted.
        assertEquals(1, posted.length);
        assertEquals("Screen reading can't see Google Pay", posted[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
        // The notice's content intent opens a URI that contains payment_detection.
        assertTrue(shadowOf(posted[0].getNotification().contentIntent).getSavedIntent().getDataString().contains("payment_detection"));
    }

    @Test
    public void screenReadingOffReadsNothing() {
        PolicyCodec.cachedGraph.notifier.update(new ActionDispatcher(23)); // screen reading switched off
        show(GPAY, AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "\u20b9450", "Paid to Ravi Kumar", "Payment successful");
        assertEquals(0, payments().size());
        // Unbinding, here with a null intent, resets the static connected flag.
        service.onUnbind(null);
        assertFalse(PaymentAccessibilityService.connected);
    }
}
