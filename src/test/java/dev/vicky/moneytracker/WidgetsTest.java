/*
 * Tests each home-screen widget provider by what it shows and opens. prefs writes the values the
 * providers read, place binds a widget and runs its update, and sent, at and assertLayouts read
 * the size-mapped RemoteViews the provider produced. tap clicks a view and returns the link
 * MainActivity is started with. prefs clears every key before writing, so each case places a fresh
 * widget against only the values it names. WidgetTickTest reuses install, prefs, TZ and OPEN.
 */
package dev.vicky.moneytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.text.format.DateFormat;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * Each widget provider as a launcher drives it: the widget is placed (APPWIDGET_UPDATE through the
 * AppWidgetManager), the RemoteViews it sent are applied at a size as a launcher does on API 31+,
 * and taps go through the views' click PendingIntents to the activity that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Every widget link starts with this; tests append the page and any query, e.g. OPEN +
     * "account&id=a1".
     */
    static final String OPEN = "moneytracker://open?page=";
    static final String TZ = "Asia/Kolkata";
    /**
     * Four bullets, shown wherever an amount is masked.
     */
    static final String BULLETS = "\u2022\u2022\u2022\u2022";
    /**
     * The id of each widget's root view; tapping it tests the whole-widget click.
     */
    static final int BG = android.R.id.background;
    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager mgr = AppWidgetManager.getInstance(app);

    /** Writes HomeWidgetPreferences as the Dart side does through home_widget (replacing all keys). */
    static void prefs(Context context, Object... kv) {
        // clear() runs first, so keys not passed are absent; prefs() with no pairs gives the state
        // where nothing has been sent yet.
        SharedPreferences.Editor e = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().clear();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // The type is chosen by value: Boolean, then Integer, else String; any other value
            // type fails the String cast.
            if (v instanceof Boolean) e.putBoolean((String) kv[i], (Boolean) v);
            else if (v instanceof Integer) e.putInt((String) kv[i], (Integer) v);
            else e.putString((String) kv[i], (String) v);
        }
        // commit writes at once, so the provider reads the new values when the next widget is
        // placed.
        e.commit();
    }

    void prefs(Object... kv) { prefs(app, kv); }

    /**
     * Gives an ISO date (yyyy-MM-dd) in TZ; e.g. day(-1) is yesterday there, which is how tests
     * make w_day look stale.
     */
    static String day(int offset) { return LocalDate.now(ZoneId.of(TZ)).plusDays(offset).toString(); }

    String str(int res, Object... args) { return app.getString(res, args); }

    /** Installs the manifest's widget providers with their widget_info preview image, as the system does on install. */
    static void install(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName());
        // Only this package's receivers that answer APPWIDGET_UPDATE, with their metadata loaded
        // so the provider XML can be read.
        for (ResolveInfo r : pm.queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
            XmlResourceParser xml = r.activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            // Skips to the first start tag, the root element of the provider XML, which holds
            // previewImage.
            while (xml.next() != XmlPullParser.START_TAG) { }
            // Gives 0 when the attribute is missing.
            info.previewImage = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "previewImage", 0);
            shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvidersForProfile(null, info);
        }
    }

    /** Places a widget: the manager binds an id and sends the provider APPWIDGET_UPDATE. */
    int place(Class<? extends AppWidgetProvider> type) { return shadowOf(mgr).createWidget(type, R.layout.widget_balance); }

    /** The RemoteViews the provider last handed to the manager for this widget. */
    RemoteViews sent(int id) {
        // Reads the shadow's private per-widget records by field name, so renaming those
        // Robolectric fields breaks every test that uses this.
        Map infos = ReflectionHelpers.getField(shadowOf(mgr), "widgetInfos");
        return ReflectionHelpers.getField(infos.get(id), "lastRemoteViews");
    }

    /** The widget as a launcher shows it at w x h dp: the best-fitting layout of the size map. */
    View at(int id, float w, float h) {
        // No interaction handler is given, so clicks use the default handling, which sends the
        // view's PendingIntent; tap depends on this.
        return sent(id).apply(app, new FrameLayout(app), (RemoteViews.InteractionHandler) null, new SizeF(w, h));
    }

    void assertLayouts(int id, float[][] sizes, int... layouts) {
        for (int i = 0; i < sizes.length; i++) {
            // sizes and layouts are paired by index, so a layouts array shorter than sizes throws.
            SizeF size = new SizeF(sizes[i][0], sizes[i][1]);
            // Resource entry names are compared, so a failure message names both layouts.
            assertEquals("layout at " + size, app.getResources().getResourceEntryName(layouts[i]),
                    app.getResources().getResourceEntryName(sent(id).getRemoteViewsToApply(app, size).getLayoutId()));
        }
    }

    static String text(View v, int viewId) { return ((TextView) v.findViewById(viewId)).getText().toString(); }

    /**
     * Only VISIBLE counts; GONE and INVISIBLE both give false.
     */
    static boolean shown(View v, int viewId) { return v.findViewById(viewId).getVisibility() == View.VISIBLE; }

    /**
     * Reaches the views a provider added into a container, by their position.
     */
    static View child(View v, int groupId, int index) { return ((ViewGroup) v.findViewById(groupId)).getChildAt(index); }

    /** Taps viewId and returns the link MainActivity is opened with. */
    String tap(View v, int viewId) {
        // performClick returns false when the view has no click handler, so the message names the
        // view that is missing one.
        assertTrue("no click on " + app.getResources().getResourceEntryName(viewId), v.findViewById(viewId).performClick());
        // getNextStartedActivity removes the intent it returns, so each tap reads only its own
        // start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    @Test
    public void balanceShowsAmountBookAndOpensPages() {
        prefs("w_balance", "\u20b912,340", "w_book", "Home");
        int id = place(BalanceWidgetProvider.class);
        // The manager's own view shows the amount as well as the size-applied views.
        assertEquals("\u20b912,340", text(shadowOf(mgr).getViewFor(id), R.id.widget_balance_amount));
        View small = at(id, 110, 56);
        assertEquals(str(R.string.widget_balance), text(small, R.id.widget_balance_label));
        assertEquals("\u20b912,340", text(small, R.id.widget_balance_amount));
        assertEquals(OPEN + "index", tap(small, BG));
        assertEquals(OPEN + "add", tap(small, R.id.widget_add));
        // The larger size also names the book, which the small one is not checked for.
        View large = at(id, 200, 110);
        assertEquals("Home", text(large, R.id.widget_book));
        assertEquals("\u20b912,340", text(large, R.id.widget_balance_amount));
        assertEquals(OPEN + "add", tap(large, R.id.widget_add));
    }

    @Test
    public void balanceLayoutBySize() {
        prefs("w_balance", "\u20b95", "w_title", "Family");
        int id = place(BalanceWidgetProvider.class);
        // Trace of the sizes below: {125, 76} is at least 76 high and under 200 wide, so stacked;
        // {200, 76} is not under 200 wide, so side; {200, 110} reaches 110 high, so tall.
        int side = R.layout.widget_balance_side, stacked = R.layout.widget_balance, tall = R.layout.widget_balance_tall;
        // Tall from 110 dp high; stacked from 76 dp high under 200 dp wide; side otherwise.
        assertLayouts(id, new float[][]{{110, 40}, {125, 56}, {200, 56}, {110, 76}, {125, 76}, {200, 76}, {110, 110}, {200, 110}},
                side, side, side, stacked, stacked, side, tall, tall);
        // Side under 56 dp high drops the label; tall names the book, else the title.
        assertFalse(shown(at(id, 110, 40), R.id.widget_balance_label));
        assertTrue(shown(at(id, 200, 56), R.id.widget_balance_label));
        // No w_book was written, so the tall layout falls back to w_title.
        assertEquals("Family", text(at(id, 125, 110), R.id.widget_book));
    }

    @Test
    public void balanceMaskedLockedAndMissing() {
        String label = str(R.string.widget_balance);
        // Each round clears the preferences first, so only one of the two flags is set, and each
        // alone must hide the amount.
        for (String key : new String[]{"w_masked", "w_locked"}) {
            prefs("w_balance", "\u20b912,340", key, true);
            View v = at(place(BalanceWidgetProvider.class), 110, 56);
            assertEquals(BULLETS, text(v, R.id.widget_balance_amount));
            assertEquals(str(R.string.widget_balance_spoken, label, str(R.string.widget_amount_hidden)),
                    v.getContentDescription().toString());
        }
        // With no keys, a dash replaces the amount and the app name fills the book slot.
        prefs();
        View v = at(place(BalanceWidgetProvider.class), 110, 110);
        assertEquals("\u2014", text(v, R.id.widget_balance_amount));
        assertEquals(str(R.string.widget_app_name), text(v, R.id.widget_book));
    }

    @Test
    public void quickAddTilesOpenTheirPages() {
        prefs();
        int id = place(QuickAddWidgetProvider.class);
        View rows = at(id, 110, 40);
        assertEquals(str(R.string.widget_expense), text(rows, R.id.widget_expense_label));
        assertEquals(OPEN + "add_expense", tap(rows, R.id.widget_add_expense));
        assertEquals(OPEN + "add_income", tap(rows, R.id.widget_add_income));
        View tall = at(id, 125, 110);
        assertTrue(shown(tall, R.id.widget_add_ai));
        // Either AI label is accepted.
        assertTrue(Arrays.asList(str(R.string.widget_add_with_ai), str(R.string.widget_ask_ai))
                .contains(text(tall, R.id.widget_ai_label)));
        assertEquals(OPEN + "ai", tap(tall, R.id.widget_add_ai));
        assertEquals(OPEN + "add_income", tap(tall, R.id.widget_add_income));
    }

    @Test
    public void quickAddLayoutBySizeAndAiTile() {
        prefs();
        int id = place(QuickAddWidgetProvider.class);
        int rows = R.layout.widget_quick_add, chips = R.layout.widget_quick_add_chips;
        // Trace of the sizes below: {200, 50} is under 110 high, not under 200 wide and under 64
        // high, so chips; {200, 64} is columns.
        int columns = R.layout.widget_quick_add_columns, tall = R.layout.widget_quick_add_tall;
        // Tall from 110 dp high; rows under 200 dp wide; columns from 64 dp high; chips otherwise.
        assertLayouts(id, new float[][]{{110, 40}, {125, 72}, {200, 40}, {200, 50}, {200, 64}, {200, 72}, {110, 110}, {200, 110}},
                rows, rows, chips, chips, columns, columns, tall, tall);
        assertTrue(shown(at(id, 200, 64), R.id.widget_add_ai));
        assertEquals(OPEN + "ai", tap(at(id, 200, 64), R.id.widget_add_ai));
        // Turning w_ai off hides the AI tile in both the columns and the tall layout.
        prefs("w_ai", false);
        int off = place(QuickAddWidgetProvider.class);
        assertFalse(shown(at(off, 200, 64), R.id.widget_add_ai));
        assertFalse(shown(at(off, 125, 110), R.id.widget_add_ai));
    }

    @Test
    public void statsShowsPeriodAmountsAndTiles() {
        prefs("w_period", "March 2025", "w_book", "Home", "w_expense", "\u20b91,200", "w_income", "\u20b95,000",
                "w_period_balance", "\u20b93,800");
        int id = place(StatsWidgetProvider.class);
        // The same values appear in the compact and the rows layouts.
        for (View v : new View[]{at(id, 250, 110), at(id, 320, 200)}) {
            assertEquals("March 2025", text(v, R.id.widget_period));
            assertEquals("Home", text(v, R.id.widget_title));
            assertEquals("\u20b91,200", text(v, R.id.widget_expense_amount));
            assertEquals("\u20b95,000", text(v, R.id.widget_income_amount));
            assertEquals("\u20b93,800", text(v, R.id.widget_balance_amount));
            assertEquals(str(R.string.widget_balance), text(v, R.id.widget_balance_caption));
            assertEquals(str(R.string.widget_expenses), text(v, R.id.widget_expense_caption));
        }
        // Trace: 250 x 110 is under 140 high, so this is the compact layout, where all four taps
        // are checked; {320, 140} is widget_stats and {280, 200} is rows.
        View v = at(id, 250, 110);
        assertEquals(OPEN + "index", tap(v, BG));
        assertEquals(OPEN + "add_expense", tap(v, R.id.widget_add_expense));
        assertEquals(OPEN + "add_income", tap(v, R.id.widget_add_income));
        assertEquals(OPEN + "ai", tap(v, R.id.widget_add_ai));
        // Compact under 140 dp high, columns under 200, rows from 200.
        assertLayouts(id, new float[][]{{250, 110}, {320, 110}, {250, 140}, {320, 140}, {280, 200}},
                R.layout.widget_stats_compact, R.layout.widget_stats_compact, R.layout.widget_stats,
                R.layout.widget_stats, R.layout.widget_stats_rows);
    }

    @Test
    public void statsSpentOverspentMaskedAndEmpty() {
        // With w_period_kind "spent", a negative balance shows the spent caption and the amount
        // without its minus sign.
        prefs("w_period_balance", "-\u20b9300", "w_period_kind", "spent");
        View v = at(place(StatsWidgetProvider.class), 250, 140);
        assertEquals(str(R.string.widget_spent), text(v, R.id.widget_balance_caption));
        assertEquals("\u20b9300", text(v, R.id.widget_balance_amount));
        // Without the kind, the same negative balance reads as overspent.
        prefs("w_period_balance", "-\u20b9300");
        v = at(place(StatsWidgetProvider.class), 250, 140);
        assertEquals(str(R.string.widget_overspent), text(v, R.id.widget_balance_caption));
        assertEquals("\u20b9300", text(v, R.id.widget_balance_amount));
        // Masked: bullets everywhere, and never "spent".
        prefs("w_expense", "\u20b91", "w_income", "\u20b92", "w_period_balance", "-\u20b93", "w_period_kind", "spent", "w_masked", true);
        v = at(place(StatsWidgetProvider.class), 250, 140);
        // Every amount is masked, and the caption stays Balance even though the kind is spent.
        for (int amount : new int[]{R.id.widget_expense_amount, R.id.widget_income_amount, R.id.widget_balance_amount}) {
            assertEquals(BULLETS, text(v, amount));
        }
        assertEquals(str(R.string.widget_balance), text(v, R.id.widget_balance_caption));
        // Nothing sent yet: the preview period, the app name and dashes.
        prefs();
        v = at(place(StatsWidgetProvider.class), 250, 110);
        // The empty state shows the preview period, the app name and a dash.
        assertEquals(str(R.string.widget_period_preview), text(v, R.id.widget_period));
        assertEquals(str(R.string.widget_app_name), text(v, R.id.widget_title));
        assertEquals("\u2014", text(v, R.id.widget_expense_amount));
    }

    // status, amount, spoken, progress (0-1000), headline, month line, caption, days left
    static final String TODAY = "ON_TRACK\t\u20b9450\tOn track, \u20b9450 left today\t400\t\u20b9450 left\tMarch \u00b7 12 days left\tof \u20b9750 today\t12";
    /**
     * Same eight tab-separated fields as TODAY. The headline field, fifth, is what the figure
     * shows: NEXT's headline is used when w_day is yesterday.
     */
    static final String NEXT = "ON_TRACK\t\u20b9700\tTomorrow \u20b9700\t0\t\u20b9700 tomorrow\tMarch \u00b7 11 days left\tof \u20b9700\t11";

    @Test
    public void todayShowsBudgetAndOpensPages() {
        // w_day is today in TZ, so TODAY's headline is shown.
        prefs("w_tz", TZ, "w_day", day(0), "w_today", TODAY, "w_today_next", NEXT);
        int id = place(TodayWidgetProvider.class);
        View line = at(id, 110, 56);
        assertEquals("\u20b9450 left", text(line, R.id.widget_today_figure));
        // The whole-widget tap opens the budgets page while the data is current.
        assertEquals(OPEN + "budgets", tap(line, BG));
        View ring = at(id, 200, 110);
        assertEquals("\u20b9450 left", text(ring, R.id.widget_today_figure));
        assertEquals(OPEN + "add_expense", tap(ring, R.id.widget_today_add));
        View full = at(id, 250, 150);
        assertEquals("\u20b9450 left", text(full, R.id.widget_today_figure));
        assertEquals(OPEN + "add_expense", tap(full, R.id.widget_add_expense));
        // The full layout's AI tile opens voice mode.
        assertEquals(OPEN + "ai&mode=voice", tap(full, R.id.widget_add_ai));
        // Trace: {200, 150} is at least 110 high and under 250 wide, so ring; {250, 110} is full;
        // {200, 56} is under 110 high and 200 or more wide, so wide.
        assertEquals(OPEN + "budgets", tap(full, BG));
        // One row under 110 dp high (line under 200 dp wide, wide from 200); ring under 250 dp wide, full from 250.
        assertLayouts(id, new float[][]{{110, 40}, {110, 76}, {200, 56}, {250, 76}, {110, 110}, {200, 150}, {250, 110}},
                R.layout.widget_today_line, R.layout.widget_today_line, R.layout.widget_today_wide, R.layout.widget_today_wide,
                R.layout.widget_today_ring, R.layout.widget_today_ring, R.layout.widget_today_full);
    }

    @Test
    public void todayNextStaleAndMasked() {
        // Data from yesterday: today is yesterday's "next" budget.
        prefs("w_tz", TZ, "w_day", day(-1), "w_today", TODAY, "w_today_next", NEXT);
        // Data from one day back shows NEXT's headline.
        assertEquals("\u20b9700 tomorrow", text(at(place(TodayWidgetProvider.class), 110, 56), R.id.widget_today_figure));
        // Older data: no budget; the widget asks to open the app and opens the start page.
        prefs("w_tz", TZ, "w_day", day(-2), "w_today", TODAY);
        // No next budget is written and the data is two days old, so the widget asks to open the
        // app.
        int stale = place(TodayWidgetProvider.class);
        for (View v : new View[]{at(stale, 110, 56), at(stale, 200, 110)}) {
            assertEquals(str(R.string.widget_open_to_update), text(v, R.id.widget_today_figure));
            // Stale data sends the whole-widget tap to index instead of budgets.
            assertEquals(OPEN + "index", tap(v, BG));
        }
        // Masked: the status word stands in for the amount.
        prefs("w_tz", TZ, "w_day", day(0), "w_today", TODAY, "w_masked", true);
        View v = at(place(TodayWidgetProvider.class), 110, 56);
        // Masked, the figure shows the status word for ON_TRACK instead of an amount.
        assertEquals(str(R.string.widget_today_on_track), text(v, R.id.widget_today_figure));
    }

    /**
     * Nine tab-separated fields; the tap below shows the 4th, 5th and 6th becoming category,
     * account and amount in the link.
     */
    static final String COFFEE = "c1\tCoffee\t\u20b9120\tfood\tacc1\t12000\t\t#FF8800\tHDFC";
    /**
     * Only id, label and category are filled; the empty fields are left out of the link, and the
     * tile shows the add text in place of an amount.
     */
    static final String BUS = "c2\tBus\t\ttravel\t\t\t\t\t";

    @Test
    public void usualTilesPrefillTheAddPage() {
        prefs("w_usual_kind", "habits", "w_usual", COFFEE + "\n" + BUS);
        int id = place(UsualWidgetProvider.class);
        View v = at(id, 200, 150);
        // Both items share the first row, in order.
        View coffee = child(v, R.id.widget_usual_row_0, 0), bus = child(v, R.id.widget_usual_row_0, 1);
        assertEquals("Coffee", text(coffee, R.id.widget_usual_label));
        assertEquals("\u20b9120", text(coffee, R.id.widget_usual_amount));
        assertEquals("Bus", text(bus, R.id.widget_usual_label));
        assertEquals(str(R.string.widget_add_short), text(bus, R.id.widget_usual_amount));
        assertEquals(OPEN + "add&type=expense&category=food&account=acc1&amount=12000", tap(coffee, R.id.widget_usual_tile));
        assertEquals(OPEN + "add&type=expense&category=travel", tap(bus, R.id.widget_usual_tile));
        assertEquals(OPEN + "index", tap(v, BG));
        // The header stays hidden at 200 x 150.
        assertFalse(shown(v, R.id.widget_usual_header));
        View small = at(id, 110, 40);
        assertEquals("Coffee", text(child(small, R.id.widget_usual_row_0, 0), R.id.widget_usual_label));
        // At 110 x 40 the same two items still fill the first row.
        assertEquals(OPEN + "add&type=expense&category=travel", tap(child(small, R.id.widget_usual_row_0, 1), R.id.widget_usual_tile));
    }

    @Test
    public void usualGridAddTileAndHeader() {
        StringBuilder eight = new StringBuilder();
        // Builds eight items, each with label "Item i", amount text i and amount value i*100, one
        // per line, ending in a newline.
        for (int i = 1; i <= 8; i++) eight.append("u").append(i).append("\tItem ").append(i).append("\t\u20b9").append(i).append("\tcat").append(i).append("\t\t").append(i * 100).append("\t\t\t\n");
        prefs("w_usual_kind", "habits", "w_usual", eight.toString());
        int id = place(UsualWidgetProvider.class);
        // 200 x 150: 3 columns x 2 rows; eight items overflow, so five tiles and the add tile (AI on: voice).
        View v = at(id, 200, 150);
        // Trace: 3 columns x 2 rows give 6 slots for 8 items, so 5 item tiles plus the add tile;
        // row 0 holds items 1 to 3, and row 1 holds items 4, 5 and the add tile.
        assertEquals(3, ((ViewGroup) v.findViewById(R.id.widget_usual_row_1)).getChildCount());
        assertEquals("Item 5", text(child(v, R.id.widget_usual_row_1, 1), R.id.widget_usual_label));
        View add = child(v, R.id.widget_usual_row_1, 2);
        assertTrue(shown(add, R.id.widget_usual_glyph));
        assertEquals(OPEN + "ai&mode=voice", tap(add, R.id.widget_usual_tile));
        // Columns: 2 under 200 dp wide, 3 under 280, then 4; rows: 1 under 150 dp high, 2 under 250, then 3.
        int[][] grid = {{110, 40, 2, 1}, {125, 150, 2, 2}, {200, 56, 3, 1}, {200, 150, 3, 2}, {200, 250, 3, 3}, {280, 150, 4, 2}, {280, 250, 4, 2}};
        // The last grid entry expects two rows at 280 x 250, where 200 x 250 shows three; 280 x
        // 250 is also the size at which the header appears below.
        for (int[] g : grid) {
            View at = at(id, g[0], g[1]);
            assertEquals(g[0] + "x" + g[1], g[2], ((ViewGroup) at.findViewById(R.id.widget_usual_row_0)).getChildCount());
            assertEquals(g[0] + "x" + g[1], g[3] > 1, shown(at, R.id.widget_usual_row_1));
            assertEquals(g[0] + "x" + g[1], g[3] > 2, shown(at, R.id.widget_usual_row_2));
        }
        // 280 x 250: the header with its add button.
        View tall = at(id, 280, 250);
        assertTrue(shown(tall, R.id.widget_usual_header));
        assertEquals(str(R.string.widget_usual_name), text(tall, R.id.widget_usual_title));
        assertEquals(OPEN + "add_expense", tap(tall, R.id.widget_usual_add));
        prefs("w_usual_kind", "habits", "w_usual", eight.toString(), "w_ai", false);
        View noAi = at(place(UsualWidgetProvider.class), 200, 150);
        // With AI off, the add tile opens add_expense instead of voice.
        assertEquals(OPEN + "add_expense", tap(child(noAi, R.id.widget_usual_row_1, 2), R.id.widget_usual_tile));
    }

    @Test
    public void usualMessagesAndMasked() {
        prefs("w_usual", COFFEE);
        View v = at(place(UsualWidgetProvider.class), 200, 56);
        // Items without w_usual_kind ask to open the app.
        assertEquals(str(R.string.widget_open_to_update), text(v, R.id.widget_usual_msg));
        assertEquals(OPEN + "index", tap(v, BG));
        prefs("w_usual_kind", "habits", "w_usual", COFFEE, "w_add", false);
        v = at(place(UsualWidgetProvider.class), 200, 56);
        // w_add false shows the view-only message, and the whole-widget tap opens index.
        assertEquals(str(R.string.widget_view_only), text(v, R.id.widget_usual_msg));
        assertEquals(OPEN + "index", tap(v, BG));
        prefs("w_usual_kind", "habits");
        v = at(place(UsualWidgetProvider.class), 200, 56);
        assertEquals(str(R.string.widget_usual_empty), text(v, R.id.widget_usual_msg));
        // A kind with no items shows the empty message, and the whole-widget tap goes straight to
        // adding an expense.
        assertEquals(OPEN + "add_expense", tap(v, BG));
        // Masked: no amount on the tile; the caption slot shows bullets (no account to name).
        prefs("w_usual_kind", "habits", "w_usual", "c1\tCoffee\t\u20b9120\tfood\t\t12000\t\t\t", "w_masked", true);
        View tile = child(at(place(UsualWidgetProvider.class), 200, 150), R.id.widget_usual_row_0, 0);
        assertEquals("Coffee", text(tile, R.id.widget_usual_label));
        assertFalse(shown(tile, R.id.widget_usual_amount));
        // The account field is empty, so the caption slot shows bullets instead of an account
        // name.
        assertEquals(BULLETS, text(tile, R.id.widget_usual_caption));
    }

    /**
     * Three accounts as tab-separated id, name, short text, colour and balance; Cash has an empty
     * short text and colour, and Card has a negative balance.
     */
    static final String ACCOUNTS = "a1\tHDFC Savings\tHD\t#1565C0\t\u20b950,000\na2\tCash\t\t\t\u20b91,200\na3\tCard\tCC\t\t-\u20b93,000";

    @Test
    public void accountsShowBalancesAndOpenTheAccount() {
        prefs("w_accounts", ACCOUNTS, "w_accounts_count", 3, "w_accounts_have", "\u20b951,200", "w_accounts_owe", "\u20b93,000");
        int id = place(AccountsWidgetProvider.class);
        View one = at(id, 110, 56);
        assertEquals("HDFC Savings", text(one, R.id.widget_acc_name));
        assertEquals("\u20b950,000", text(one, R.id.widget_acc_balance));
        // The one-account layout shows the first account and opens it by its id.
        assertEquals(OPEN + "account&id=a1", tap(one, BG));
        // At 40 dp high the name is hidden.
        assertFalse(shown(at(id, 110, 40), R.id.widget_acc_name));
        View cols = at(id, 280, 56);
        assertEquals(3, ((ViewGroup) cols.findViewById(R.id.widget_acc_columns)).getChildCount());
        View cash = child(cols, R.id.widget_acc_columns, 1);
        assertEquals("Cash", text(cash, R.id.widget_acc_name));
        assertEquals("\u20b91,200", text(cash, R.id.widget_acc_balance));
        assertEquals(OPEN + "account&id=a2", tap(cash, R.id.widget_acc_column));
        // Trace: 280 x 56 shows all 3 accounts as columns, 200 x 56 only 2.
        assertEquals(2, ((ViewGroup) at(id, 200, 56).findViewById(R.id.widget_acc_columns)).getChildCount());
        View list = at(id, 200, 200);
        View card = child(list, R.id.widget_acc_rows, 2);
        assertEquals("Card", text(card, R.id.widget_acc_name));
        assertEquals("-\u20b93,000", text(card, R.id.widget_acc_balance));
        assertEquals(OPEN + "account&id=a3", tap(card, R.id.widget_acc_row));
        // In the list layout the whole-widget tap opens the accounts page, while each row opens
        // its own account.
        assertEquals(OPEN + "accounts", tap(list, BG));
        // List from 150 dp high; columns from 200 dp wide with two or more accounts; one otherwise.
        assertLayouts(id, new float[][]{{110, 40}, {125, 56}, {200, 40}, {280, 56}, {110, 150}, {280, 200}},
                R.layout.widget_accounts_one, R.layout.widget_accounts_one, R.layout.widget_accounts_columns,
                R.layout.widget_accounts_columns, R.layout.widget_accounts_list, R.layout.widget_accounts_list);
        // With a count of 1, even the width that gave columns falls back to the one-account
        // layout.
        prefs("w_accounts", "a1\tHDFC Savings\tHD\t\t\u20b950,000", "w_accounts_count", 1);
        assertLayouts(place(AccountsWidgetProvider.class), new float[][]{{280, 56}}, R.layout.widget_accounts_one);
    }

    @Test
    public void accountsMessagesAndMasked() {
        prefs("w_accounts", ACCOUNTS);
        // Accounts without w_accounts_count ask to open the app.
        View v = at(place(AccountsWidgetProvider.class), 200, 56);
        assertEquals(str(R.string.widget_open_to_update), text(v, R.id.widget_acc_msg));
        assertEquals(OPEN + "index", tap(v, BG));
        prefs("w_accounts_count", 0);
        v = at(place(AccountsWidgetProvider.class), 200, 150);
        assertEquals(str(R.string.widget_accounts_empty), text(v, R.id.widget_acc_msg));
        assertEquals(OPEN + "accounts", tap(v, BG));
        prefs("w_accounts", ACCOUNTS, "w_accounts_count", 3, "w_locked", true);
        v = at(place(AccountsWidgetProvider.class), 200, 150);
        // Locked, the message is the plural count of accounts instead of any balance.
        assertEquals(app.getResources().getQuantityString(R.plurals.widget_accounts_count, 3, 3), text(v, R.id.widget_acc_msg));
        assertEquals(OPEN + "accounts", tap(v, BG));
        // Masked but not locked (w_masked alone also locks: w_locked falls back to it).
        prefs("w_accounts", ACCOUNTS, "w_accounts_count", 3, "w_masked", true, "w_locked", false);
        int masked = place(AccountsWidgetProvider.class);
        // Masked but not locked, names stay visible and only balances turn to bullets.
        assertEquals("HDFC Savings", text(at(masked, 110, 56), R.id.widget_acc_name));
        assertEquals(BULLETS, text(at(masked, 110, 56), R.id.widget_acc_balance));
        assertEquals(BULLETS, text(child(at(masked, 200, 200), R.id.widget_acc_rows, 1), R.id.widget_acc_balance));
    }

    @Test
    public void aiActionsFollowAddLockAndViewOnly() {
        prefs();
        int id = place(AiWidgetProvider.class);
        // With no flags set, 40 x 56 is the orb layout, and its tap opens add_expense.
        assertEquals(OPEN + "add_expense", tap(at(id, 40, 56), BG));
        View buttons = at(id, 110, 56);
        assertFalse(shown(buttons, R.id.widget_orb_frame));
        assertEquals(OPEN + "add_expense", tap(buttons, R.id.widget_add_expense));
        assertEquals(OPEN + "add_income", tap(buttons, R.id.widget_add_income));
        View bar = at(id, 200, 56);
        assertEquals(str(R.string.widget_add_expense), text(bar, R.id.widget_ai_static));
        // Trace of the layout sizes: {40, 150} is under 110 wide, so orb; {280, 56} is bar_none;
        // {110, 150} is stack; {200, 110} is panel.
        assertEquals(OPEN + "add_expense", tap(bar, R.id.widget_ai_pill));
        // Orb under 110 dp wide; panel from 110 high and 200 wide; stack from 110 high; bar from 200 wide; buttons otherwise.
        assertLayouts(id, new float[][]{{40, 40}, {40, 150}, {110, 40}, {110, 56}, {200, 56}, {280, 56}, {110, 110}, {110, 150}, {200, 110}, {280, 150}},
                R.layout.widget_ai_orb, R.layout.widget_ai_orb, R.layout.widget_ai_buttons, R.layout.widget_ai_buttons,
                R.layout.widget_ai_bar_none, R.layout.widget_ai_bar_none, R.layout.widget_ai_stack, R.layout.widget_ai_stack,
                R.layout.widget_ai_panel, R.layout.widget_ai_panel);
        // Locked: the widget asks the AI instead of recording.
        prefs("w_locked", true);
        // prefs clears everything, so this widget is only locked, with adding still on.
        int locked = place(AiWidgetProvider.class);
        assertEquals(OPEN + "ai&mode=voice", tap(at(locked, 40, 56), BG));
        View stack = at(locked, 110, 150);
        assertEquals(OPEN + "ai", tap(stack, R.id.widget_ai_main));
        assertEquals(OPEN + "ai&mode=voice", tap(stack, R.id.widget_ai_mic));
        // The locked stack's three buttons open AI in plain, voice and camera mode.
        assertEquals(OPEN + "ai&mode=camera", tap(stack, R.id.widget_ai_camera));
        // View only: every tap opens the app.
        prefs("w_add", false);
        int view = place(AiWidgetProvider.class);
        assertEquals(OPEN + "index", tap(at(view, 40, 56), BG));
        // With w_add false (and the lock cleared by prefs), both the orb and the pill open index.
        assertEquals(OPEN + "index", tap(at(view, 200, 56), R.id.widget_ai_pill));
    }

    @Test
    public void aiPanelTodayLineLastEntryAndChips() {
        // The last entry as tab-separated id, label, amount, category, time and date (today in
        // TZ).
        String last = "r42\tCoffee\t\u20b9120\tFood\t09:30\t" + day(0);
        prefs("w_tz", TZ, "w_day", day(0), "w_today_count", 3, "w_today_spent", "\u20b9640", "w_last", last);
        View p = at(place(AiWidgetProvider.class), 200, 150);
        // The today line is the plural for count 3, filled with the spent text and the count.
        assertEquals(app.getResources().getQuantityString(R.plurals.widget_ai_today, 3, "\u20b9640", 3), text(p, R.id.widget_ai_today));
        Calendar at930 = Calendar.getInstance();
        at930.set(Calendar.HOUR_OF_DAY, 9);
        at930.set(Calendar.MINUTE, 30);
        // The time is formatted with the device's time format from 09:30 today, so the check holds
        // under either 12- or 24-hour settings.
        String time = DateFormat.getTimeFormat(app).format(at930.getTime());
        assertEquals(str(R.string.widget_ai_last, "\u20b9120", "Coffee", "Food", time), text(p, R.id.widget_ai_last));
        // Tapping the last entry opens that record by its id.
        assertEquals(OPEN + "record&id=r42", tap(p, R.id.widget_ai_last));
        assertEquals(OPEN + "index", tap(p, R.id.widget_ai_today));
        prefs("w_tz", TZ, "w_day", day(0), "w_today_count", 3, "w_today_spent", "\u20b9640", "w_masked", true);
        p = at(place(AiWidgetProvider.class), 200, 150);
        // Masked, the today line keeps the count and drops the amount.
        assertEquals(app.getResources().getQuantityString(R.plurals.widget_ai_today_masked, 3, 3), text(p, R.id.widget_ai_today));
        prefs("w_tz", TZ, "w_day", day(0), "w_today_count", 0);
        // A count of 0 shows the nothing-today text.
        assertEquals(str(R.string.widget_nothing_today), text(at(place(AiWidgetProvider.class), 200, 150), R.id.widget_ai_today));
        prefs("w_tz", TZ, "w_day", day(-3), "w_today_count", 3);
        // A w_day three days old asks to open the app.
        assertEquals(str(R.string.widget_open_to_update), text(at(place(AiWidgetProvider.class), 200, 150), R.id.widget_ai_today));
        // Locked with a question: a chip that asks it.
        prefs("w_locked", true, "w_ask", "Food\tHow much on food?");
        p = at(place(AiWidgetProvider.class), 280, 150);
        assertTrue(shown(p, R.id.widget_ai_chip_1));
        assertEquals("Food", text(p, R.id.widget_ai_chip_1_label));
        // The question is percent-encoded in the link, with %20 for spaces and %3F for the
        // question mark.
        assertEquals(OPEN + "ask&q=How%20much%20on%20food%3F", tap(p, R.id.widget_ai_chip_1));
    }

    @Test
    public void aiButtonIsTheOrbAtItsDefaultSize() {
        prefs();
        int id = place(AiButtonWidgetProvider.class);
        // Same orb behaviour as the AI widget at 40 x 56.
        assertEquals(OPEN + "add_expense", tap(at(id, 40, 56), BG));
        assertTrue(shown(at(id, 200, 110), R.id.widget_ai_pill));
        prefs("w_locked", true);
        // The manager's own view, not applied at a size, is the orb, and once locked it opens
        // voice.
        assertEquals(OPEN + "ai&mode=voice", tap(shadowOf(mgr).getViewFor(place(AiButtonWidgetProvider.class)), BG));
    }
}
