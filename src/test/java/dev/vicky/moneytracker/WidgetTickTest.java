/*
 * Checks the receivers that keep widgets current and the quick-add notification. Widgets are
 * placed through the shadowed AppWidgetManager after setUp installs the providers, and their
 * values come from WidgetsTest.prefs. Every broadcast goes through send, which idles the main
 * looper so the receivers have run before the assertions. Alarms are read from the shadowed
 * AlarmManager's list of scheduled alarms.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** The widget tick (alarm, time and zone changes) and the quick-add notification receiver. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTickTest {
    /**
     * The tick action; the saved alarm intent carries it, and the explicit sends below reuse it.
     */
    static final String TICK = "dev.vicky.moneytracker.action.WIDGET_TICK";
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager mgr = AppWidgetManager.getInstance(app);
    /**
     * Its scheduled-alarm list is what the tick assertions read.
     */
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    // The system knows the providers once the app is installed.
    @Before
    public void setUp() throws Exception {
        WidgetsTest.install(app);
    }

    int place(Class<? extends android.appwidget.AppWidgetProvider> type) {
        return shadowOf(mgr).createWidget(type, R.layout.widget_balance);
    }

    String amount(int id) {
        // Reads the manager's current view for the id, so it reflects the provider's latest
        // update.
        return ((TextView) shadowOf(mgr).getViewFor(id).findViewById(R.id.widget_balance_amount)).getText().toString();
    }

    /** A broadcast as the system sends it; the manifest's receivers get it. */
    void send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the looper runs the receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tickRedrawsWidgetsAndRearmsAfterNextMidnight() {
        WidgetsTest.prefs(app, "w_tz", WidgetsTest.TZ, "w_balance", "\u20b9100");
        int balance = place(BalanceWidgetProvider.class);
        // A balance widget on its own arms nothing; placing a Today widget arms the tick.
        assertTrue("a balance widget alone needs no tick", alarms.getScheduledAlarms().isEmpty());
        place(TodayWidgetProvider.class);
        ZoneId zone = ZoneId.of(WidgetsTest.TZ);
        // Trace: for today's date D in Asia/Kolkata, the alarm is due at 00:00 on D+1 there plus
        // 30 000 ms, that is 00:00:30 the next day.
        long due = LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() + 30_000L;
        List<ScheduledAlarm> armed = alarms.getScheduledAlarms();
        // Exactly one alarm, aimed at WidgetTickReceiver with the tick action.
        assertEquals(1, armed.size());
        ScheduledAlarm tick = armed.get(0);
        assertEquals(due, tick.getTriggerAtMs());
        Intent sent = shadowOf(tick.operation).getSavedIntent();
        assertEquals(TICK, sent.getAction());
        assertEquals(WidgetTickReceiver.class.getName(), sent.getComponent().getClassName());

        WidgetsTest.prefs(app, "w_tz", WidgetsTest.TZ, "w_balance", "\u20b9250");
        // When the alarm goes off the system drops it and delivers its broadcast.
        app.getSystemService(AlarmManager.class).cancel(tick.operation);
        // Cancelling by hand empties the list, so any alarm seen afterwards must have been armed
        // by the tick itself.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        send(shadowOf(tick.operation).getSavedIntent());
        // The tick redraws the balance widget with the value written after it was placed.
        assertEquals("\u20b9250", amount(balance));
        armed = alarms.getScheduledAlarms();
        assertEquals(1, armed.size());
        // The tick rearms for the same next midnight, because the day has not changed.
        assertEquals(due, armed.get(0).getTriggerAtMs());
    }

    @Test
    public void timeAndZoneChangesRedrawOtherActionsDoNot() {
        WidgetsTest.prefs(app, "w_balance", "\u20b91");
        int balance = place(BalanceWidgetProvider.class);
        String[] actions = {Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED};
        // Trace: i = 0 writes 2 before TIME_CHANGED and i = 1 writes 3 before TIMEZONE_CHANGED;
        // each broadcast must redraw.
        for (int i = 0; i < actions.length; i++) {
            WidgetsTest.prefs(app, "w_balance", "\u20b9" + (i + 2));
            send(new Intent(actions[i]));
            assertEquals("\u20b9" + (i + 2), amount(balance));
        }
        WidgetsTest.prefs(app, "w_balance", "\u20b9999");
        // An explicit intent with any other action reaches the receiver but leaves the widget at
        // 3; only the tick sent next picks up 999.
        send(new Intent("dev.vicky.moneytracker.action.OTHER").setClass(app, WidgetTickReceiver.class));
        assertEquals("\u20b93", amount(balance));
        send(new Intent(TICK).setClass(app, WidgetTickReceiver.class));
        assertEquals("\u20b9999", amount(balance));
    }

    @Test
    public void quickAddNotificationFollowsTheSetting() {
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The shared_preferences plugin stores Dart keys in this file with the "flutter." prefix.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.quickAddNotification", true).commit();
        // The intent has no action; the receiver acts on the setting alone.
        send(new Intent().setClass(app, QuickAddReceiver.class));
        // The notification is looked up by tag "quick_add" and id 1.
        Notification n = notifications.getNotification("quick_add", 1);
        assertNotNull(n);
        assertEquals(app.getString(R.string.quick_add_title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(WidgetsTest.OPEN + "add", link(n.contentIntent));
        // The action buttons in order; only the third adds a mode to its page.
        String[] pages = {"add_expense", "add_income", "ai&mode=voice"};
        assertEquals(pages.length, n.actions.length);
        for (int i = 0; i < pages.length; i++) {
            assertEquals(WidgetsTest.OPEN + pages[i], link(n.actions[i].actionIntent));
        }
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putBoolean("flutter.quickAddNotification", false).commit();
        send(new Intent().setClass(app, QuickAddReceiver.class));
        // With the setting off, the same broadcast removes the notification.
        assertNull(notifications.getNotification("quick_add", 1));
    }

    static String link(PendingIntent pending) {
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the link only after checking that the intent opens MainActivity.
        return intent.getDataString();
    }
}
