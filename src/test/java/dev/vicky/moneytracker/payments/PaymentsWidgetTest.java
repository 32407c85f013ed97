/*
 * Robolectric tests that drive the Payments home-screen widget from start to finish. They seed the
 * payments settings, deliver bank debit SMS through the system broadcast, and drain both the main
 * looper and the payments graph's handler looper. Then they create a widget through the shadow
 * AppWidgetManager and inflate the RemoteViews the provider last pushed, at a chosen size. Each
 * tap is checked by the activity it starts or by the pending_action_json it leaves in the payments
 * table. The app's replies are played by calling the moneytracker/payments channel through the
 * Flutter engine's DartMessenger.
 */
package dev.vicky.moneytracker.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import dev.vicky.moneytracker.MainActivity;
import dev.vicky.moneytracker.PaymentsWidgetProvider;
import dev.vicky.moneytracker.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.PaymentsGraph;
import unnamed.PolicyCodec;
import unnamed.SqlitePaymentStore;
import unnamed.DartMessenger;

/** The Payments widget, placed on the home screen, draws the pending payments from payments.db. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsWidgetTest {
    Application app;
    /**
     * Shadow of the application's AppWidgetManager: createWidget and getViewFor go through it, and
     * drawn reads its private widget records.
     */
    ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        // Clearing the static cached graph stops a graph built by an earlier test in the same JVM
        // from being reused here.
        PolicyCodec.cachedGraph = null;
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the enabled setting is in place before the widget or
        // the receivers read it.
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", "{\"enabled\":true}").commit();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Runs three passes because work on one looper can post more work onto the other; cachedGraph
     * is reread each pass, so a graph first built during a pass is drained on the next one.
     */
    void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PaymentsGraph g = PolicyCodec.cachedGraph;
            if (g != null) shadowOf(g.handler.getLooper()).idle();
        }
    }

    /** A bank debit SMS, as the system broadcasts it to SmsReceiver. */
    void sms(long amountRupees, String ref) {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and YEAR % 100 keeps two digits, so the
        // message carries today's date in dd-mm-yy form.
        String day = String.format("%02d-%02d-%02d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100);
        // The amount is in whole rupees, while the table stores minor units, so the 1200 sent
        // below is found as amount_minor 120000.
        String body = "Rs." + amountRupees + ".00 debited from A/c XX1234 on " + day + " to VPA ravi@okicici UPI Ref " + ref + ". -SBI";
        // The broadcast requires RECEIVE_SMS of its receivers, and the PDU from SmsCaptureTest.pdu
        // carries a send time 5000 ms in the past.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp")
                .putExtra("pdus", new Object[]{SmsCaptureTest.pdu("AX-SBIINB-S", body, System.currentTimeMillis() - 5000L)}),
                "android.permission.RECEIVE_SMS");
        settle();
    }

    /** What the host shows at a given size (API 31+: one RemoteViews per preset size). */
    View drawn(int id, float w, float h) throws Exception {
        // Reaches ShadowAppWidgetManager's private widgetInfos map by reflection to get the
        // RemoteViews last sent for this id. getRemoteViewsToApply picks the variant for the size,
        // and apply inflates it into a real view tree whose text, visibility and clicks the test
        // can use.
        Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        infos.setAccessible(true);
        Object info = ((Map<?, ?>) infos.get(widgets)).get(id);
        Field last = info.getClass().getDeclaredField("lastRemoteViews");
        last.setAccessible(true);
        RemoteViews views = (RemoteViews) last.get(info);
        return views.getRemoteViewsToApply(app, new SizeF(w, h)).apply(app, new FrameLayout(app));
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /**
     * Returns the first column of the first row, or null when the query yields no rows. It needs
     * the graph to be built already and its store to be a SqlitePaymentStore. try-with-resources
     * closes the cursor.
     */
    String column(String sql) {
        try (Cursor c = ((SqlitePaymentStore) PolicyCodec.cachedGraph.store).writableDatabase().rawQuery(sql, null)) {
            return c.moveToNext() ? c.getString(0) : null;
        }
    }

    /** Runs the widget redraw, which waits 300 ms for more changes on the graph's thread. */
    void redraw() {
        // The first settle queues pending work; idling 400 ms covers the 300 ms wait, and the last
        // settle runs what the redraw posts back to the main looper.
        settle();
        shadowOf(PolicyCodec.cachedGraph.handler.getLooper()).idleFor(Duration.ofMillis(400));
        settle();
    }

    @Test
    public void placedWidgetShowsThePendingPaymentsAndSendsItsTaps() throws Exception {
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Builds and starts MainActivity so the test can play the app's side of the channel
        // through its engine's messenger.
        DartMessenger dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.dartExecutor.dartMessenger;
        // Two categories, food and travel, are sent as the expense defaults; the Food chip label
        // and the categoryId "food" checked later come from this snapshot.
        dart.call("moneytracker/payments", "putSnapshot", "{\"ready\":true,\"hasBook\":true,\"settled\":true,"
                + "\"categories\":[{\"id\":\"food\",\"name\":\"Food\"},{\"id\":\"travel\",\"name\":\"Travel\"}],\"expenseDefaults\":[\"food\",\"travel\"]}");
        settle();
        sms(450, "412345678901");
        sms(1200, "412345678902");
        // The prompts (and with them the category choices) come 5 s after capture, at the graph's tick.
        Thread.sleep(5100);
        shadowOf(PolicyCodec.cachedGraph.handler.getLooper()).idleFor(Duration.ofSeconds(6));
        settle();
        // The id of the 1200-rupee payment, the later of the two SMS.
        String latest = column("SELECT id FROM payments WHERE amount_minor = 120000");

        int id = widgets.createWidget(PaymentsWidgetProvider.class, R.layout.widget_payments_badge);
        settle();
        // With no size chosen, getViewFor gives the badge, which shows only the count.
        assertEquals("2", text(widgets.getViewFor(id), R.id.widget_pay_count)); // the host's smallest size: the badge
        // 280 by 250 selects the list variant.
        View list = drawn(id, 280, 250);
        assertEquals("2 payments to add", text(list, R.id.widget_pay_count));
        // The later payment is drawn in row 0.
        assertEquals("\u20b91,200.00", text(list, R.id.widget_pay_amount_0));
        assertEquals("Food", text(list, R.id.widget_pay_chip_0_1_label));
        assertEquals(View.VISIBLE, list.findViewById(R.id.widget_pay_row_1).getVisibility());

        list.findViewById(R.id.widget_pay_row_0).performClick(); // 610: the payment's page
        // The row tap starts an activity whose data URI carries page=payment and the id of the
        // row's payment.
        assertEquals("moneytracker://open?page=payment&id=" + latest, shadowOf(app).getNextStartedActivity().getDataString());

        // 611: the first chip saves the payment under Food, through PaymentActionReceiver.
        list.findViewById(R.id.widget_pay_chip_0_1).performClick();
        redraw();
        // The chip tap leaves an order on the payment row as JSON with type, categoryId, by and
        // orderId.
        JSONObject order = new JSONObject(column("SELECT pending_action_json FROM payments WHERE id = '" + latest + "'"));
        assertEquals("category", order.getString("type"));
        assertEquals("food", order.getString("categoryId"));
        assertEquals("widget", order.getString("by"));
        // No app engine took the order here, so the row asks for a look.
        assertEquals("Needs a look \u203a", text(drawn(id, 280, 250), R.id.widget_pay_status_text_0));

        // The app saved it (its engine answers the order): a banner with Undo for ten minutes.
        Map<String, Object> saved = new HashMap<>();
        // The reply echoes the orderId read back from the row, tying it to that order.
        saved.put("orderId", order.getString("orderId"));
        saved.put("paymentId", latest);
        saved.put("status", "logged");
        saved.put("recordId", "rec-1");
        saved.put("categoryName", "Food");
        dart.call("moneytracker/payments", "completeOrder", saved);
        redraw();
        View banner = drawn(id, 280, 250);
        assertEquals("Saved \u20b91,200.00 as Food", text(banner, R.id.widget_pay_banner_text));
        // While the banner shows, the header is hidden.
        assertEquals(View.GONE, banner.findViewById(R.id.widget_pay_header).getVisibility());
        banner.findViewById(R.id.widget_pay_undo).performClick(); // 690
        redraw();
        // Undo replaces the pending action with an undo order naming rec-1, the recordId given in
        // the completeOrder reply.
        order = new JSONObject(column("SELECT pending_action_json FROM payments WHERE id = '" + latest + "'"));
        assertEquals("undo", order.getString("type"));
        assertEquals("rec-1", order.getString("recordId"));
        View after = drawn(id, 280, 250);
        assertEquals(View.GONE, after.findViewById(R.id.widget_pay_banner).getVisibility());
        // The count text is singular for one payment and plural for two.
        assertEquals("1 payment to add", text(after, R.id.widget_pay_count));
    }

    @Test
    public void notSetUpThenPausedShowTheirMessages() throws Exception {
        // Capture is switched off before the widget exists, so its first draw is the setup
        // message.
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", "{\"enabled\":false}").commit();
        int id = widgets.createWidget(PaymentsWidgetProvider.class, R.layout.widget_payments_badge);
        settle();
        // At 280 by 110 the message layout is drawn.
        View setup = drawn(id, 280, 110);
        assertEquals("Catch payments automatically", text(setup, R.id.widget_pay_msg_title));
        assertEquals("Set up", text(setup, R.id.widget_pay_msg_action));
        setup.findViewById(R.id.widget_pay_msg_action).performClick(); // 601
        assertEquals("moneytracker://open?page=payment_setup", shadowOf(app).getNextStartedActivity().getDataString());

        // On, nothing pending, but no SMS, notification or screen access: paused.
        app.getSharedPreferences("payments_settings", 0).edit().putString("settings", "{\"enabled\":true}").commit();
        // Robolectric hands an explicit APPWIDGET_UPDATE to every provider with that filter, so the update is
        // delivered to this provider alone, as the system does.
        new PaymentsWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{id});
        settle();
        assertEquals("Detection paused", text(drawn(id, 280, 110), R.id.widget_pay_msg_title));
    }
}
