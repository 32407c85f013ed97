/*
 * Robolectric tests that drive payment capture from start to finish. Either an SMS broadcast built
 * from a hand-encoded 3GPP PDU or a notification handed to the listener service flows through the
 * cached PaymentsGraph into payments.db, which the tests then query with raw SQL. Each test starts
 * with no cached graph and no WorkScheduler instance, so the graph and its store are built on that
 * test's files. Work runs on the main looper and on the graph's handler thread: settle() drains
 * both, and waitForPrompt() adds real and virtual time so the prompt tick can fire.
 */
package dev.vicky.moneytracker.payments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import dev.vicky.moneytracker.payments.bridge.PaymentsBridgeReceiver;
import dev.vicky.moneytracker.payments.capture.PaymentNotificationListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.MemoryTransactionStore;
import unnamed.PaymentDirection;
import unnamed.PaymentRecordFactory;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.SqlitePaymentStore;
import unnamed.StoredPayment;
import unnamed.WorkScheduler;

/** The capture jobs run from their Android entry points through the payments graph into payments.db. */
@RunWith(RobolectricTestRunner.class)
public class SmsCaptureTest {
    /**
     * Bank debit SMS template: %s takes the dd-MM-yy date from debit(), and the 450.00 amount is
     * expected back as 45000 minor units.
     */
    static final String DEBIT = "Rs.450.00 debited from A/c XX1234 on %s to VPA ravi@okicici UPI Ref 412345678901. Not you? Call 1800111109 -SBI";
    Application app;

    @Before
    public void setUp() throws Exception {
        PolicyCodec.cachedGraph = null; // one graph and one WorkManager per test, on this test's files
        // Clearing the WorkScheduler singleton makes the next getInstance build a new one for this
        // test's application.
        workManager(null);
        app = RuntimeEnvironment.getApplication();
        // Capture is enabled with no other keys; tests that need other settings overwrite this
        // whole string.
        settings("{\"enabled\":true}");
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    @After
    public void tearDown() throws Exception {
        // Stops the scheduler's executor threads so work queued by this test cannot run into the
        // next one, then the instance is cleared.
        WorkScheduler.getInstance(app).configuration.executor.shutdownNow();
        workManager(null);
    }

    /**
     * Sets the private static "instance" field by reflection; passing null forces a fresh instance
     * on the next getInstance call.
     */
    static void workManager(WorkScheduler w) throws Exception {
        Field f = WorkScheduler.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, w);
    }

    void settings(String json) {
        // commit() writes synchronously, so the setting is in place before the next broadcast is
        // handled.
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", json).commit();
    }

    // --- a 3GPP SMS-DELIVER PDU: no SMSC, alphanumeric sender, GSM 7-bit body, SCTS in UTC ---
    static byte[] pack7(String s) {
        // Septets are packed least significant bit first: n characters take n*7 bits rounded up to
        // whole bytes, e.g. 3 characters need 21 bits, (21+7)/8 = 3 bytes.
        byte[] out = new byte[(s.length() * 7 + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            // '@' is code 0 in the GSM default alphabet; every other character is written with its
            // Java char code as the septet value.
            int c = s.charAt(i) == '@' ? 0 : s.charAt(i), bit = i * 7;
            // The septet's low bits go into the byte at bit/8, shifted left by bit%8; the (byte)
            // cast drops whatever passes bit 7.
            out[bit / 8] |= (byte) (c << (bit % 8));
            // A septet starting at bit offset 2 to 7 crosses into the next byte, which takes the
            // high bits. For example, i=1 starts at bit 7, so one bit lands in out[0] and six in
            // out[1]; at offsets 0 and 1 all seven bits fit in one byte.
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    static byte[] pdu(String sender, String body, long sentAt) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // A zero-length service centre field, then the first octet, whose low two bits 00 mark an
        // SMS-DELIVER.
        b.write(0);
        b.write(0x04);
        byte[] addr = pack7(sender);
        // The address length counts semi-octets, hence twice the packed byte count; 0xD0 marks an
        // alphanumeric sender stored as packed septets.
        b.write(addr.length * 2);
        b.write(0xD0);
        b.write(addr, 0, addr.length);
        // Protocol identifier 0, then data coding scheme 0, the GSM 7-bit default alphabet.
        b.write(0);
        b.write(0);
        // The service centre timestamp is built in UTC to match the zero zone offset written after
        // it.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(sentAt);
        int[] scts = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), 0};
        // Each field becomes two BCD digits with the nibbles swapped, e.g. minute 45 is written as
        // 0x54; the trailing 0 is the zone offset.
        for (int v : scts) b.write(((v % 10) << 4) | (v / 10));
        // User data length is the septet count, which is the character count, not the packed byte
        // count.
        b.write(body.length());
        byte[] ud = pack7(body);
        b.write(ud, 0, ud.length);
        return b.toByteArray();
    }

    static String debit(long at) {
        // Uses the default time zone, unlike pdu(), so the text carries the local date of the
        // instant as two-digit day, month and year.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        return String.format(DEBIT, String.format("%02d-%02d-%02d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100));
    }

    /** An SMS as the system broadcasts it; SmsReceiver gets it from the manifest. */
    void receiveSms(String sender, String body, long sentAt) {
        // Only receivers holding RECEIVE_SMS get the broadcast; "pdus" holds one PDU and "format"
        // names the 3gpp encoding used to parse it.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(sender, body, sentAt)}).putExtra("format", "3gpp"),
                "android.permission.RECEIVE_SMS");
        // Handling the broadcast posts work to the loopers, so assertions only hold after
        // settling.
        settle();
    }

    /** Runs the main looper and the graph's "payments" thread until both are idle. */
    void settle() {
        // Three rounds, because work on one looper can post to the other; cachedGraph is read each
        // round, so a graph created in the first round is drained in the next.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PaymentsGraph g = PolicyCodec.cachedGraph;
            if (g != null) shadowOf(g.handler.getLooper()).idle();
        }
    }

    /** The tick prompts a payment once its promptDueAt (wall clock) has passed; the handler runs on Robolectric's clock. */
    void waitForPrompt() {
        try {
            // promptDueAt is compared with the wall clock, which idling loopers does not move, so
            // the test really sleeps past PROMPT_DELAY_MS with 200 ms to spare.
            Thread.sleep(PaymentRecordFactory.PROMPT_DELAY_MS + 200L);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Moves the handler's clock 7 s forward so a tick posted there with a delay gets to run.
        shadowOf(PolicyCodec.cachedGraph.handler.getLooper()).idleFor(Duration.ofSeconds(7));
        settle();
    }

    List<String[]> rows(String sql) {
        List<String[]> out = new ArrayList<>();
        PaymentsGraph g = PolicyCodec.cachedGraph;
        // Gives an empty list rather than failing when no graph exists yet, e.g. after a broadcast
        // that the settings gate stopped.
        if (g == null) return out;
        // Queries through the SQLite store's own database handle; the cast needs the graph to hold
        // a SqlitePaymentStore.
        try (Cursor c = ((SqlitePaymentStore) g.store).writableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                // Every column is read as a string, so numbers compare as text such as "45000".
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                out.add(row);
            }
        }
        return out;
    }

    List<String[]> payments() {
        // Rows with merged_into set were folded into another payment, so only surviving payments
        // are listed, with columns indexed 0 to 5 in the order selected.
        return rows("SELECT id, amount_minor, direction, bank, state, sources FROM payments WHERE merged_into IS NULL");
    }

    StatusBarNotification prompt() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification n : nm.getActiveNotifications()) {
            // Payment prompts carry the tag "payment"; the first match is returned, or null when
            // none is showing.
            if ("payment".equals(n.getTag())) return n;
        }
        return null;
    }

    @Test
    public void bankDebitSmsBecomesAPaymentAndAPrompt() throws Exception {
        // A single UPI app is installed, so it is the one expected as the app guess at the end.
        PackageInfo gpay = new PackageInfo();
        gpay.packageName = "com.google.android.apps.nbu.paisa.user";
        shadowOf(app.getPackageManager()).installPackage(gpay);
        long now = System.currentTimeMillis();
        // Sent 5 s before now, from a bank sender header.
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        List<String[]> p = payments();
        assertEquals(1, p.size());
        assertEquals("45000", p.get(0)[1]);
        assertEquals("debit", p.get(0)[2]);
        assertEquals("sbi", p.get(0)[3]);
        // Detected now, prompted by the tick once PROMPT_DELAY_MS has passed.
        assertEquals("detected", p.get(0)[4]);
        // The payment is still only detected, so no prompt is showing yet.
        assertNull(prompt());
        waitForPrompt();
        String[] row = rows("SELECT state, alerted, notification_shown, seq FROM payments").get(0);
        assertEquals("prompted", row[0]);
        assertEquals("1", row[2]);
        StatusBarNotification n = prompt();
        assertNotNull("prompt posted", n);
        // The prompt's notification id is the payment's seq column.
        assertEquals(Integer.parseInt(row[3]), n.getId());
        // Only an alerting payment goes to the high-importance channel (PaymentNotifier.buildNotification).
        assertEquals("1".equals(row[1]) ? "payments_prompt" : "payments_quiet", n.getNotification().getChannelId());
        // The one UPI app installed is the guess for a bank debit no app has seen.
        JSONObject guess = new JSONObject(rows("SELECT suggestion_json FROM payments").get(0)[0]).getJSONObject("appGuess");
        // The guess is kept in suggestion_json as an appGuess object holding the app and the
        // reason.
        assertEquals("gpay only_app", guess.getString("app") + " " + guess.getString("reason"));
    }

    static StatusBarNotification posted(String pkg, String title, String text, long at) {
        // Channel "x" is not checked by these tests; the title and text carry the payment.
        Notification n = new Notification.Builder(RuntimeEnvironment.getApplication(), "x")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // Built directly with id 7, no tag, uid 10123 and post time at, without going through
        // NotificationManager.
        return new StatusBarNotification(pkg, pkg, 7, null, 10123, 0, n, Process.myUserHandle(), null, at);
    }

    void postNotification(StatusBarNotification sbn) {
        // The listener is created by Robolectric and called directly, with no system binding.
        PaymentNotificationListener listener = Robolectric.setupService(PaymentNotificationListener.class);
        listener.onNotificationPosted(sbn);
        settle();
    }

    @Test
    public void paymentAppNotificationBecomesAPayment() {
        long now = System.currentTimeMillis();
        // ₹1,250 with a thousands comma is expected as 125000 minor units.
        postNotification(posted("com.phonepe.app", "Paid \u20b91,250 to Sharma General Store", "Debited from HDFC Bank - 4321", now));
        List<String[]> p = payments();
        assertEquals(1, p.size());
        assertEquals("125000", p.get(0)[1]);
        assertEquals("debit", p.get(0)[2]);
        // sources lists each capture channel that fed the payment, here only the app notification.
        assertEquals("[\"upi_app_notification\"]", p.get(0)[5]);
        // Title and text are two lines: the payee stops at the break.
        assertArrayEquals(new String[]{"phonepe", "Sharma General Store"}, rows("SELECT app, payee FROM payments").get(0));
        // One kv row for nls.lastEventAt shows the listener recorded when it handled an event.
        assertEquals(1, rows("SELECT value FROM kv WHERE key = 'nls.lastEventAt'").size());
    }

    @Test
    public void ignoreOnThePromptClosesThePayment() throws Exception {
        long now = System.currentTimeMillis();
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        waitForPrompt();
        PendingIntent ignore = null;
        // Actions are told apart by the action string of the intent each PendingIntent wraps.
        for (Notification.Action a : prompt().getNotification().actions) {
            if ("dev.vicky.moneytracker.payments.IGNORE".equals(shadowOf(a.actionIntent).getSavedIntent().getAction())) ignore = a.actionIntent;
        }
        assertNotNull("the prompt offers Ignore", ignore);
        ignore.send(); // to PaymentActionReceiver
        settle();
        String[] row = rows("SELECT state, resolution_json FROM payments").get(0);
        assertEquals("ignored", row[0]);
        // The whole resolution JSON is the failure message, to show what was stored instead.
        assertTrue(row[1], row[1].contains("\"notification\""));
        assertNull("prompt cancelled", prompt());
    }

    @Test
    public void theSameSmsTwiceOrResentStaysOnePayment() {
        long now = System.currentTimeMillis();
        String body = debit(now);
        receiveSms("AX-SBIINB-S", body, now - 65000L);
        // The same PDU again: same signal key, skipped before parsing.
        receiveSms("AX-SBIINB-S", body, now - 65000L);
        // Re-sent a minute later: same text from the same source within 10 minutes is a duplicate.
        receiveSms("AX-SBIINB-S", body, now - 5000L);
        assertEquals(1, payments().size());
        // The exact repeat leaves no signal row, so two rows remain: the first SMS and the re-sent
        // one marked duplicate.
        assertEquals(2, rows("SELECT id FROM signals").size());
        assertEquals(1, rows("SELECT id FROM signals WHERE result = 'duplicate'").size());
    }

    @Test
    public void theAppsNotificationOfAnSmsPaymentMergesIntoIt() {
        long now = System.currentTimeMillis();
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        // ₹450 from the Google Pay package matches the earlier SMS payment's amount.
        postNotification(posted("com.google.android.apps.nbu.paisa.user", "Payment successful", "\u20b9450 paid to Ravi", now));
        List<String[]> p = payments();
        assertEquals(1, p.size());
        // The surviving row lists both sources in arrival order.
        assertEquals("[\"sms\",\"upi_app_notification\"]", p.get(0)[5]);
        assertEquals("gpay", rows("SELECT app FROM payments").get(0)[0]); // the app's short name, not its package
    }

    @Test
    public void nonBankSendersAndOtpsStoreNoPayment() {
        long now = System.currentTimeMillis();
        // Debit-like text from a non-bank sender; the next SMS is an OTP from a bank sender.
        receiveSms("VM-SWIGGY-S", "Rs.450.00 debited from your A/c XX1234 for order 5512 at Swiggy", now - 5000L);
        receiveSms("AX-SBIINB-S", "OTP for txn of Rs.450.00 at AMAZON on SBI card XX1234 is 482913. Do not share it with anyone -SBI", now - 4000L);
        assertEquals(0, payments().size());
        // Each SMS leaves one signal row with its result and exclusion reason, read in insertion
        // order.
        List<String[]> signals = rows("SELECT result, exclusion FROM signals ORDER BY id");
        assertEquals(2, signals.size());
        // A non-bank header is excluded by its merchant category without reading the body.
        assertArrayEquals(new String[]{"excluded", "merchant_notification"}, signals.get(0));
        assertArrayEquals(new String[]{"excluded", "otp"}, signals.get(1));
    }

    @Test
    public void captureOffStoresNothing() {
        long now = System.currentTimeMillis();
        // Capture is off before any graph exists.
        settings("{\"enabled\":false}");
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        // The receiver's gate ends the broadcast before the graph (and payments.db) exists.
        assertNull(PolicyCodec.cachedGraph);
        assertFalse(app.getDatabasePath("payments.db").exists());
        // Setup started: the graph runs, but onSms ignores an SMS while capture is off.
        settings("{\"enabled\":false,\"setupStartedAt\":1}");
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        assertNotNull(PolicyCodec.cachedGraph);
        assertEquals(0, payments().size());
        // Not even a kv row is written for the ignored SMS.
        assertEquals(0, rows("SELECT key FROM kv").size());
        // SMS capture off.
        PolicyCodec.cachedGraph = null;
        // The cached graph is dropped first, so the next SMS builds a new graph under these
        // settings.
        settings("{\"enabled\":true,\"sms\":false}");
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        assertEquals(0, payments().size());
    }

    @Test
    public void aCorruptStoreIsMovedAsideAndStartsEmpty() throws Exception {
        // A file at the database path whose header is not SQLite's takes the reset path.
        File db = app.getDatabasePath("payments.db");
        db.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(db)) {
            out.write("this is not an SQLite database, just some bytes that fill its header".getBytes());
        }
        // The graph is built directly rather than by a broadcast, so the reset is checked before
        // any SMS arrives.
        PaymentsGraph g = PolicyCodec.INSTANCE.getPaymentsGraph(app);
        assertTrue(g.store instanceof SqlitePaymentStore);
        String resetAt = g.store.findNameFor("status.storeResetAt");
        assertNotNull(resetAt);
        // The unreadable file is kept beside the new one, named with the stored reset time as its
        // suffix.
        assertTrue(new File(db.getParentFile(), "payments.db.corrupt-" + resetAt).exists());
        long now = System.currentTimeMillis();
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        // The new, empty store takes a payment as usual.
        assertEquals(1, payments().size());
    }

    @Test
    public void anUnopenableStoreFallsBackToMemory() {
        // A directory where the database file should be cannot be opened at all.
        assertTrue(app.getDatabasePath("payments.db").mkdirs());
        long now = System.currentTimeMillis();
        receiveSms("AX-SBIINB-S", debit(now), now - 5000L);
        // rows() cannot be used here, since it casts the store to SqlitePaymentStore.
        PaymentsGraph g = PolicyCodec.cachedGraph;
        assertTrue(g.store instanceof MemoryTransactionStore);
        // With all filters null, the only entry is the payment from the SMS.
        List stored = g.store.listFiltered(null, null, null);
        assertEquals(1, stored.size());
        StoredPayment p = (StoredPayment) stored.get(0);
        assertEquals(45000L, p.amountMinor);
        assertEquals(PaymentDirection.DEBIT, p.direction);
        assertEquals("sbi", p.bank);
    }

    /** Suggestions for a new payment: person payees get the personal categories first; records come closest first. */
    @Test
    public void suggestionsFollowThePayeeTypeAndRecordsComeClosestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Two records the user already entered for 450.00, 90 and 10 minutes ago, in the app's order.
        String records = "[{\"id\":\"far\",\"amountMinor\":45000,\"occurredAt\":" + (now - 5400000L)
                + "},{\"id\":\"near\",\"amountMinor\":45000,\"occurredAt\":" + (now - 600000L) + "}]";
        // The snapshot stored for the home widget supplies the categories, the default expense
        // category and the recent records.
        app.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString("pay_snapshot", "{\"ready\":true,\"hasBook\":true,"
                + "\"settled\":true,\"categories\":[{\"id\":\"food\",\"name\":\"Food\"},{\"id\":\"family\",\"name\":\"Family\"}],"
                + "\"expenseDefaults\":[\"food\"],\"recent\":" + records + "}").commit();
        // An explicit broadcast to the bridge receiver, settled before any SMS arrives.
        app.sendBroadcast(new Intent().setClass(app, PaymentsBridgeReceiver.class));
        settle();
        // A dotted handle that still reads as a person's name.
        receiveSms("AX-SBIINB-S", debit(now).replace("ravi@", "ravi.kumar@"), now - 5000L);
        // A merchant handle (BharatPe's prefix) is a shop, though the rest reads like a name.
        receiveSms("AX-SBIINB-S", debit(now).replace("ravi@okicici", "bharatpe.sharmastore@fbpe").replace("450.00", "120.00")
                .replace("412345678901", "412345678902"), now - 4000L);
        waitForPrompt(); // the choices are worked out for the prompt
        // Rows are picked by amount: 45000 for the person payee, 12000 for the shop.
        JSONObject person = new JSONObject(rows("SELECT suggestion_json FROM payments WHERE amount_minor = 45000").get(0)[0]);
        JSONObject shop = new JSONObject(rows("SELECT suggestion_json FROM payments WHERE amount_minor = 12000").get(0)[0]);
        // The person gets family ahead of the default food, while the shop keeps food first.
        assertEquals("[\"family\",\"food\"]", person.getJSONArray("categoryIds").toString());
        assertEquals("[\"food\",\"family\"]", shop.getJSONArray("categoryIds").toString());
        // A gateway's dotted UPI id gives no payee name ("bharatpe" is the gateway).
        assertNull(rows("SELECT payee FROM payments WHERE amount_minor = 12000").get(0)[0]);
        // Both records are close, so neither is taken; the closer one is the first hint.
        assertEquals("[\"near\",\"far\"]", person.getJSONArray("matchRecordIds").toString());
    }
}
