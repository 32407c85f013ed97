/*
 * Turns stored payment records into the home-screen payments widget. refreshFromStore reads
 * pending payments and any payment logged in the last ten minutes from the graph's store, and
 * packs them into a BalanceFormatter snapshot. It saves a banner expiry and hands the snapshot to
 * pushViews. pushViews renders that snapshot through viewsFor2 once for every size preset on API
 * 31 and later, or as a portrait/landscape pair per widget before that. viewsFor2 picks a badge,
 * tall-badge or list layout from the size. onUpdate keeps the broadcast alive with goAsync and an
 * 8-second fallback finisher. It then calls updateWidgets, which either draws an off or not-set-up
 * state at once or posts the store read to the graph's job queue.
 */
package dev.vicky.moneytracker;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SizeF;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ChipIds;
import unnamed.ResultBlock;
import unnamed.PayerShortcut;
import unnamed.WidgetRefresher;
import unnamed.PayeeNames;
import unnamed.RowIds;
import unnamed.AppGuess;
import unnamed.WidgetIntents;
import unnamed.CollectionUtils;
import unnamed.IntTask;
import unnamed.StoredPayment;
import unnamed.FrameworkBuilders;
import unnamed.HealthNotice;
import unnamed.ResourceLoader;
import unnamed.EnumValues;
import unnamed.WidgetBanner;
import unnamed.PaymentDirection;
import unnamed.EmptyArgs;
import unnamed.WidgetContent;
import unnamed.ReceiverFinisher;
import unnamed.WidgetUtils;
import unnamed.PaymentExtra;
import unnamed.PaymentsGraph;
import unnamed.TextMeasurer;
import unnamed.CardStyle;
import unnamed.Check;
import unnamed.ContextHolder;
import unnamed.Pair;
import unnamed.PaymentText;
import unnamed.PaymentKind;
import unnamed.DayUtils;
import unnamed.SettingsHolder;
import unnamed.TransferInfo;
import unnamed.Category;
import unnamed.SettingsParser;
import unnamed.ThemeColor;
import unnamed.CodecUtils;
import unnamed.ChartPresets;
import unnamed.TintApplier;
import unnamed.PaymentAppRegistry;
import unnamed.SmsSnapshot;
import unnamed.Function2;
import unnamed.ActionTask;
import unnamed.WidgetUpdateScheduler;
import unnamed.ChipData;
import unnamed.DatePrecision;
import unnamed.CodecFactory;
import unnamed.CategoryInfo;
import unnamed.PaymentHealthReporter;
import unnamed.TransactionRow;
import unnamed.StatusBarHelper;
import unnamed.PolicyCodec;
import unnamed.PaymentSummary;
import unnamed.MatchInfo;
import unnamed.WidgetStatus;
import unnamed.RegexPattern;
import unnamed.JustPaidConfig;
import unnamed.ChipState;
import unnamed.PaymentState;
import unnamed.BalanceFormatter;
import unnamed.MoneyWidgetProvider;
import unnamed.TransactionStore;
import unnamed.WidgetUpdateFunction;
import unnamed.PaymentsWidgetRenderer;
import unnamed.EmptyLists;
import unnamed.HashMath;
import unnamed.MapUtils;
import unnamed.ObjectUtils;
import unnamed.Ranges;
import unnamed.StringUtils;
import unnamed.WidgetSizePicker;

public final class PaymentsWidgetProvider extends MoneyWidgetProvider {
    /**
     * Banner expiry in epoch milliseconds, read first by resolveReferenceTime. When it is null,
     * that method falls back to the "banner_until" value in the "payments_widget" preferences.
     */
    public static volatile Long bannerUntil;
    /**
     * In this file it serves only as the monitor that loadAppIcons holds while it checks and fills
     * bitmapCache.
     */
    public static final WidgetBanner pendingIntents = new WidgetBanner();
    /**
     * Loader whose result loadAppIcons casts to a Drawable for a package name, then draws into a
     * cached bitmap.
     */
    public static volatile ResourceLoader drawableLoader = new ResourceLoader(9);
    /**
     * loadAppIcons treats a non-null result from this loader for a package as the signal to build
     * a shortcut for that app.
     */
    public static volatile ResourceLoader appIconLoader = new ResourceLoader(10);
    /**
     * Package name and display label pairs, in the order their shortcuts are produced.
     * loadAppIcons walks this list and skips any entry whose appIconLoader result is null.
     */
    public static final List knownPaymentApps = CollectionUtils.listOf(new Pair[]{
            new Pair("com.google.android.apps.nbu.paisa.user", "Google Pay"),
            new Pair("com.phonepe.app", "PhonePe")});
    /**
     * Rendered icon bitmaps keyed by "package@sizePx", so a change in display density produces a
     * new entry rather than reusing a wrongly sized bitmap. It is read and written only while the
     * pendingIntents lock is held.
     */
    public static final HashMap bitmapCache = new HashMap<>();
    /**
     * View ids for the two payment rows of the list layout. Each entry holds the row container,
     * amount, payee, time, "more" badge, fix badge and its dot and label, details line, chip
     * strip, three chip id triples, close button and status views. viewsFor2 iterates this list,
     * so the list and card layouts show at most two full rows.
     */
    public static final List widgetRows = CollectionUtils.listOf(new RowIds[]{new RowIds(R.id.widget_pay_row_0,
            R.id.widget_pay_amount_0, R.id.widget_pay_payee_0, R.id.widget_pay_time_0, R.id.widget_pay_more_0,
            R.id.widget_pay_fix_0, R.id.widget_pay_fix_0_dot, R.id.widget_pay_fix_0_label, R.id.widget_pay_details_0,
            R.id.widget_pay_chips_0,
            CollectionUtils.listOf(new ChipIds[]{new ChipIds(R.id.widget_pay_chip_0_1, R.id.widget_pay_chip_0_1_dot,
            R.id.widget_pay_chip_0_1_label),
            new ChipIds(R.id.widget_pay_chip_0_2, R.id.widget_pay_chip_0_2_dot, R.id.widget_pay_chip_0_2_label),
            new ChipIds(R.id.widget_pay_chip_0_3, R.id.widget_pay_chip_0_3_dot, R.id.widget_pay_chip_0_3_label)}),
            R.id.widget_pay_close_0, R.id.widget_pay_status_0, R.id.widget_pay_status_dot_0,
            R.id.widget_pay_status_text_0, R.id.widget_pay_progress_0),
            new RowIds(R.id.widget_pay_row_1, R.id.widget_pay_amount_1, R.id.widget_pay_payee_1,
            R.id.widget_pay_time_1, R.id.widget_pay_more_1, R.id.widget_pay_fix_1, R.id.widget_pay_fix_1_dot,
            R.id.widget_pay_fix_1_label, R.id.widget_pay_details_1, R.id.widget_pay_chips_1,
            CollectionUtils.listOf(new ChipIds[]{new ChipIds(R.id.widget_pay_chip_1_1, R.id.widget_pay_chip_1_1_dot,
            R.id.widget_pay_chip_1_1_label),
            new ChipIds(R.id.widget_pay_chip_1_2, R.id.widget_pay_chip_1_2_dot, R.id.widget_pay_chip_1_2_label),
            new ChipIds(R.id.widget_pay_chip_1_3, R.id.widget_pay_chip_1_3_dot, R.id.widget_pay_chip_1_3_label)}),
            R.id.widget_pay_close_1, R.id.widget_pay_status_1, R.id.widget_pay_status_dot_1,
            R.id.widget_pay_status_text_1, R.id.widget_pay_progress_1)});
    /**
     * The first two chip id triples of row 0, reused by the tall badge layout, which has room for
     * only two chips.
     */
    public static final List badgeChips = CollectionUtils.listOf(new ChipIds[]{new ChipIds(R.id.widget_pay_chip_0_1,
            R.id.widget_pay_chip_0_1_dot, R.id.widget_pay_chip_0_1_label),
            new ChipIds(R.id.widget_pay_chip_0_2, R.id.widget_pay_chip_0_2_dot, R.id.widget_pay_chip_0_2_label)});
    /**
     * Container, icon and label ids for two app slots, one triple per slot.
     */
    public static final List appRows = CollectionUtils.listOf(new HealthNotice[]{new HealthNotice(R.id.widget_pay_app_1,
            R.id.widget_pay_app_1_icon, R.id.widget_pay_app_1_label),
            new HealthNotice(R.id.widget_pay_app_2, R.id.widget_pay_app_2_icon, R.id.widget_pay_app_2_label)});
    /**
     * Size presets as width/height pairs in dp. pushViews renders every preset on API 31 and
     * later, and picks the closest preset per widget on older releases.
     */
    public final ArrayList widgetSizes = ChartPresets.GRID_110_200_280_X_40_76_110_160_250;
    /**
     * Fallback size of 110 by 40 dp. It lands in the BADGE style because both values are below the
     * 200-width and 110-height thresholds in viewsFor2.
     */
    public final Pair defaultSize;

    public PaymentsWidgetProvider() {
        Float defaultWidth = 110.0F;
        Float defaultHeight = 40.0F;
        defaultSize = new Pair(defaultWidth, defaultHeight);
    }

    /**
     * Builds app shortcuts only when the widget is caught up and the app is unlocked; in every
     * other case it returns the shared empty list. Each icon is rendered square at density × 32
     * px, rounded up and clamped to 64..144 px. For example, density 2.75 gives 88 px, density 1.5
     * gives 48 px clamped up to 64 px, and density 5 gives 160 px clamped down to 144 px. The
     * result feeds the WidgetIntents built in pushViews.
     */
    public static List loadAppIcons(Context context, BalanceFormatter data) {
        if (data.status == WidgetStatus.CAUGHT_UP && !data.appLocked) {
            Iterable apps = PaymentsWidgetProvider.knownPaymentApps;
            ArrayList shortcuts = new ArrayList<>();
            for (Pair app : (Iterable<Pair>) apps) {
                String packageName = (String) app.first;
                String label = (String) app.second;
                Object installed = appIconLoader.load(context, packageName);
                Bitmap bitmap = null;
                Object shortcut = null;
                if (installed != null) {
                    // bitmapCache is a plain HashMap shared across calls, so the lookup and the
                    // later put must happen under one lock. Without it, two renders could both
                    // miss the cache and both draw.
                    synchronized (pendingIntents) {
                        int sizePx = Ranges.coerceIn(
                                (int) (float) Math.ceil(context.getResources().getDisplayMetrics().density * 32.0F),
                                64, 144);
                        String cacheKey = packageName + "@" + sizePx;
                        HashMap cache = PaymentsWidgetProvider.bitmapCache;
                        Bitmap cached = (Bitmap) cache.get(cacheKey);
                        if (cached != null) {
                            bitmap = cached;
                            shortcut = bitmap;
                        } else {
                            Drawable drawable = (Drawable) drawableLoader.load(context, packageName);
                            if (drawable != null) {
                                // The drawable is given bounds that match the bitmap before it is
                                // drawn, so it fills the whole square at the chosen pixel size.
                                bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                                shortcut = bitmap;
                                shortcut.getClass();
                                drawable.setBounds(0, 0, sizePx, sizePx);
                                drawable.draw(new Canvas(bitmap));
                                cache.put(cacheKey, shortcut);
                            }
                        }
                    }
                    // A shortcut is created whenever the app check passed, even if no drawable
                    // could be loaded, in which case its bitmap is null. The null check below
                    // therefore drops only apps that the first loader rejected.
                    shortcut = new PayerShortcut(packageName, label, bitmap);
                }
                if (shortcut != null) {
                    shortcuts.add(shortcut);
                }
            }
            return shortcuts;
        }
        return EmptyLists.INSTANCE;
    }

    /**
     * Builds the RemoteViews for one size in dp. The style depends only on the two thresholds 200
     * wide and 110 high: below both gives BADGE, narrow only gives BADGE_TALL, short only gives
     * CARD, and otherwise LIST. For example, 110×40 is BADGE, 110×160 is BADGE_TALL, 280×76 is
     * CARD and 280×250 is LIST. The layout is then chosen by the style's ordinal: 0 draws
     * widget_payments_badge at the end, 1 draws widget_payments_badge_tall, and 2 and 3 share
     * widget_payments_list. Reordering CardStyle changes which layout each style gets.
     */
    public static RemoteViews viewsFor2(Context context, WidgetContent wireData, BalanceFormatter data, float width,
            float height, WidgetIntents clock) {
        TintApplier tintApplier = new TintApplier(context, wireData.palette);
        EnumValues enumerated = CardStyle.entries;
        enumerated.getClass();
        CardStyle listStyle = CardStyle.LIST;
        CardStyle cardStyle;
        if (width < 200.0F && height < 110.0F) {
            cardStyle = CardStyle.BADGE;
        } else if (width < 200.0F) {
            cardStyle = CardStyle.BADGE_TALL;
        } else if (height < 110.0F) {
            cardStyle = CardStyle.CARD;
        } else {
            cardStyle = listStyle;
        }
        PaymentSummary latestSummary = data.summary;
        WidgetStatus status = data.status;
        List rows = data.rows;
        int count = data.count;
        boolean paused = data.paused;
        WidgetStatus open = WidgetStatus.OPEN;
        // The "just logged" summary is kept only while the status is OPEN or CAUGHT_UP. Under
        // PAUSED, OFF or other states, the message views below take over even if a payment was
        // logged recently.
        PaymentSummary summary = latestSummary == null || status != open && status != WidgetStatus.CAUGHT_UP
                ? null : latestSummary;
        PaymentsWidgetRenderer renderer = new PaymentsWidgetRenderer(context, tintApplier, data, clock, width, height);
        // With no pending payments to show and no summary to announce, the renderer's message
        // layout is used for every style.
        if (status != open && summary == null) {
            return renderer.buildMessageViews();
        }
        int ordinal = cardStyle.ordinal();
        // Reserved space under the badge's banner text for its bottom line. It is changed only in
        // the badge banner path: to 0 when the widget is short and to 30 when the undo button is
        // shown.
        float footerHeight = 20.0F;
        ThemeColor surface = ThemeColor.SURFACE;
        // Width taken by the paused dot in the badge count path. It stays 0 unless the widget is
        // paused, in which case it becomes 14.
        float dotWidth = 0.0F;
        ThemeColor warning = ThemeColor.WARNING;
        ThemeColor income = ThemeColor.INCOME;
        ThemeColor onSurfaceVariant = ThemeColor.ON_SURFACE_VARIANT;
        ThemeColor onSurface = ThemeColor.ON_SURFACE;
        if (ordinal != 0) {
            ThemeColor primary = ThemeColor.PRIMARY;
            ThemeColor tile = ThemeColor.TILE;
            EmptyArgs noArgs = EmptyArgs.INSTANCE;
            boolean masked = renderer.isMasked;
            WidgetIntents rendererClock = renderer.pendingIntents;
            TextMeasurer titleMeasurer = renderer.titleMeasurer;
            if (ordinal != 1) {
                if (ordinal != 2 && ordinal != 3) {
                    Check.noWhenBranchMatched();
                    return null;
                }
                // Only LIST gets the full list, with header, count, details lines and "more"
                // footer. CARD shares the layout but shows a trimmed version with a corner badge
                // on its single row.
                int fullList;
                if (cardStyle == listStyle) {
                    fullList = 1;
                } else {
                    fullList = 0;
                }
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_payments_list);
                tintApplier.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
                // The first number in each intent call is a per-target code. 600 opens payments,
                // 602 opens detection settings, rows use 610 + 10 × index, their chips add 1 to 3,
                // ignore adds 4, and undo uses 690.
                views.setOnClickPendingIntent(android.R.id.background, clock.activityIntent(600, "payments", noArgs));
                Integer zero = 0;
                views.setContentDescription(android.R.id.background,
                        renderer.formatString(R.string.widget_pay_open_spoken));
                // Width is reduced by 16 twice and height by 16 once. A 280×250 LIST widget
                // therefore has 264 dp inner width, 248 dp content width and a 234 dp height
                // budget. The banner or count line, the rows, the compact line and the footer each
                // subtract from that budget in turn.
                float innerWidth = width - 16.0F;
                float contentWidth = innerWidth - 16.0F;
                float remainingHeight = height - 16.0F;
                int tall;
                // Cards 76 dp or taller get the chip or status line under their row; shorter cards
                // show only the amount line.
                if (height >= 76.0F) {
                    tall = 1;
                } else {
                    tall = 0;
                }
                // The plain header shows only in the full list when no banner replaces it. CARD
                // never shows it.
                PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_header, fullList != 0 && summary == null);
                PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_banner, summary != null);
                if (summary != null) {
                    boolean canUndo = summary.canUndo;
                    float undoWidth;
                    // Room for the undo button is its text width at the fitted size, plus 24 for
                    // padding and 6 for the gap. That room is then taken from the banner text's
                    // width, together with 8, 16 and 6 for the check icon and margins.
                    if (canUndo) {
                        String undoText = renderer.formatString(R.string.widget_pay_undo);
                        TextMeasurer measurer = renderer.titleMeasurer;
                        undoWidth = measurer.textWidth(PaymentsWidgetRenderer.fitTextSize(renderer, undoText,
                                Float.MAX_VALUE, 24.0F, 12.0F, measurer), undoText) + 24.0F + 6.0F;
                    } else {
                        undoWidth = 0.0F;
                    }
                    Pair fitted = PaymentsWidgetRenderer.fitSavedLabel(renderer, summary,
                            innerWidth - 8.0F - 16.0F - 6.0F - undoWidth, 24.0F);
                    String bannerText = (String) fitted.first;
                    float bannerSize = ((Number) fitted.second).floatValue();
                    views.setTextViewText(R.id.widget_pay_banner_text, bannerText);
                    views.setTextViewTextSize(R.id.widget_pay_banner_text, TypedValue.COMPLEX_UNIT_DIP, bannerSize);
                    tintApplier.setTintColor(views, R.id.widget_pay_banner_text, "setTextColor", onSurface);
                    tintApplier.setTintList(views, R.id.widget_pay_banner_check, "setImageTintList", income);
                    PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_undo, canUndo);
                    if (canUndo) {
                        renderer.bindUndo(views);
                        views.setOnClickPendingIntent(R.id.widget_pay_undo,
                                clock.broadcastIntent("dev.vicky.moneytracker.payments.UNDO", summary.id, "undo", 690,
                                null));
                    }
                    // The banner takes a fixed 24 dp from the height budget, the same as the count
                    // header in the other branch.
                    remainingHeight -= 24.0F;
                } else if (fullList != 0) {
                    PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_paused, paused);
                    float pausedWidth;
                    if (paused) {
                        String fixText = renderer.formatString(R.string.widget_pay_paused_fix);
                        float fixSize = PaymentsWidgetRenderer.fitTextSize(renderer, fixText, Float.MAX_VALUE, 18.0F,
                                11.0F, renderer.titleMeasurer);
                        views.setTextViewTextSize(R.id.widget_pay_paused_label, TypedValue.COMPLEX_UNIT_DIP, fixSize);
                        pausedWidth = titleMeasurer.textWidth(fixSize, fixText) + 25.0F;
                        tintApplier.setTintList(views, R.id.widget_pay_paused, "setBackgroundTintList", tile);
                        tintApplier.setTintList(views, R.id.widget_pay_paused_dot, "setImageTintList", warning);
                        tintApplier.setTintColor(views, R.id.widget_pay_paused_label, "setTextColor", onSurface);
                        views.setOnClickPendingIntent(R.id.widget_pay_paused,
                                clock.activityIntent(602, "payment_detection", noArgs));
                        views.setContentDescription(R.id.widget_pay_paused,
                                renderer.formatString(R.string.widget_pay_paused));
                    } else {
                        pausedWidth = 0.0F;
                    }
                    String countText = renderer.pluralString(R.plurals.widget_pay_count, count);
                    views.setTextViewText(R.id.widget_pay_count, countText);
                    views.setTextViewTextSize(R.id.widget_pay_count, TypedValue.COMPLEX_UNIT_DIP, PaymentsWidgetRenderer.fitTextSize(renderer,
                            countText, contentWidth - pausedWidth, 24.0F, 13.0F, renderer.titleMeasurer));
                    tintApplier.setTintColor(views, R.id.widget_pay_count, "setTextColor", primary);
                    views.setOnClickPendingIntent(R.id.widget_pay_count, clock.activityIntent(600, "payments", noArgs));
                    remainingHeight -= 24.0F;
                }
                // key: rows with full details, value: slots for the compact line
                Pair limits;
                Integer noChips;
                if (fullList != 0) {
                    Integer one = 1;
                    if (height >= 250.0F) {
                        Integer two = 2;
                        limits = new Pair(two, one);
                        noChips = zero;
                    } else if (!(height >= 160.0F)) {
                        limits = new Pair(one, noChips = zero);
                    } else {
                        limits = new Pair(one, one);
                        noChips = zero;
                    }
                } else {
                    noChips = zero;
                    Integer rowLimit = summary == null ? 1 : 0;
                    Integer compactLimit = summary != null && tall != 0 ? 1 : 0;
                    limits = new Pair(rowLimit, compactLimit);
                }
                int maxRows = ((Number) limits.first).intValue();
                int compactSlots = ((Number) limits.second).intValue();
                Iterator rowIterator = PaymentsWidgetProvider.widgetRows.iterator();
                int shownRows = 0;
                int index = 0;
                // Walks both row slots, whether or not there is data. A slot is shown only if a
                // payment exists at that index, the index is below maxRows, and its height fits
                // the remaining budget. Any other slot is set to GONE, so a slot left visible by
                // an earlier update cannot linger.
                while (rowIterator.hasNext()) {
                    int nextIndex = index + 1;
                    RowIds rowIds = (RowIds) rowIterator.next();
                    TransactionRow row = (TransactionRow) CollectionUtils.getOrNull(index, rows);
                    int hasRow = row != null && index < maxRows ? 1 : 0;
                    String details;
                    // The details line joins the row's app label and account with " · ". The app
                    // label is dropped when the row has no payee or the widget is masked, and a
                    // line that ends up empty is treated as absent. Only the full list builds it.
                    if (row != null && fullList != 0) {
                        String payeeLabel = row.app;
                        if (row.payee == null || masked) {
                            payeeLabel = null;
                        }
                        details = CollectionUtils.joinToString(CollectionUtils.listOfNotNull(
                                new String[]{payeeLabel, row.account}), " \u00b7 ", null, null, null, 62);
                        if (details.length() == 0) {
                            details = null;
                        }
                    } else {
                        details = null;
                    }
                    int showsExtras;
                    // The extras line holds either chips or a status; it exists in the full list
                    // and in tall cards.
                    if (fullList == 0 && tall == 0) {
                        showsExtras = 0;
                    } else {
                        showsExtras = 1;
                    }
                    // Row height is an 8 dp gap (for every row after the first), 20 dp for the
                    // main line, 14 dp when there are details and 34 dp for extras. In the 280×250
                    // example, the 234 dp budget minus 24 for the count leaves 210. Row 0 with
                    // details and extras costs 68, leaving 142, and row 1 costs 76, leaving 66.
                    float rowHeight = (index > 0 ? 8.0F : 0.0F) + 20.0F + (details != null ? 14.0F : 0.0F)
                            + (showsExtras != 0 ? 34.0F : 0.0F);
                    // The 0.5 dp tolerance lets a row whose float height equals the remaining
                    // space still count as fitting despite rounding. Any row that fails the check
                    // is hidden, and later rows are still tested.
                    if (hasRow != 0 && !(rowHeight > remainingHeight + 0.5F)) {
                        remainingHeight -= rowHeight;
                        shownRows++;
                        PaymentsWidgetRenderer.setViewVisible(views, rowIds.row, true);
                        String moreText;
                        // The badge showing count minus one appears only on the first row of a
                        // card, only when more than one payment is pending, and only when not
                        // paused. When paused, the fix badge takes that corner instead, so the two
                        // never show together.
                        if (fullList == 0 && index == 0 && count > 1 && !paused) {
                            moreText = renderer.formatString(R.string.widget_pay_more_short, count - 1);
                        } else {
                            moreText = null;
                        }
                        boolean showFix;
                        if (fullList == 0 && index == 0 && paused) {
                            showFix = true;
                        } else {
                            showFix = false;
                        }
                        int moreId = rowIds.more;
                        int rowId = rowIds.row;
                        int fixLabelId = rowIds.fixLabel;
                        int closeId = rowIds.close;
                        int detailsId = rowIds.details;
                        int fixId = rowIds.fix;
                        PaymentsWidgetRenderer.setViewVisible(views, moreId, moreText != null);
                        PaymentsWidgetRenderer.setViewVisible(views, fixId, showFix);
                        float badgeWidth;
                        if (moreText != null) {
                            float moreSize = PaymentsWidgetRenderer.fitTextSize(renderer, moreText, Float.MAX_VALUE,
                                    18.0F, 11.0F, renderer.titleMeasurer);
                            views.setTextViewText(moreId, moreText);
                            views.setTextViewTextSize(moreId, TypedValue.COMPLEX_UNIT_DIP, moreSize);
                            tintApplier.setTintList(views, moreId, "setBackgroundTintList", tile);
                            tintApplier.setTintColor(views, moreId, "setTextColor", onSurface);
                            views.setOnClickPendingIntent(moreId, rendererClock.activityIntent(600, "payments", noArgs));
                            views.setContentDescription(moreId, renderer.pluralString(R.plurals.widget_pay_count, count));
                            // A badge's width is its measured text plus 14 dp padding and 6 dp
                            // gap; the fix badge uses 25 dp padding for its dot. That width is
                            // taken from the amount line passed to bindPaymentRow.
                            badgeWidth = titleMeasurer.textWidth(moreSize, moreText) + 14.0F + 6.0F;
                        } else {
                            badgeWidth = 0.0F;
                        }
                        if (showFix) {
                            String fixText = renderer.formatString(R.string.widget_pay_fix);
                            float fixSize = PaymentsWidgetRenderer.fitTextSize(renderer, fixText, Float.MAX_VALUE,
                                    18.0F, 11.0F, renderer.titleMeasurer);
                            views.setTextViewTextSize(fixLabelId, TypedValue.COMPLEX_UNIT_DIP, fixSize);
                            tintApplier.setTintList(views, fixId, "setBackgroundTintList", tile);
                            tintApplier.setTintList(views, rowIds.fixDot, "setImageTintList", warning);
                            tintApplier.setTintColor(views, fixLabelId, "setTextColor", onSurface);
                            views.setOnClickPendingIntent(fixId,
                                    rendererClock.activityIntent(602, "payment_detection", noArgs));
                            views.setContentDescription(fixId, renderer.formatString(R.string.widget_pay_paused));
                            badgeWidth = titleMeasurer.textWidth(fixSize, fixText) + 25.0F + 6.0F;
                        }
                        renderer.bindPaymentRow(views, row, rowIds.amount, rowIds.payee, rowIds.time,
                                contentWidth - badgeWidth, 20.0F, 15.0F, true);
                        List chips = row.chips;
                        PaymentsWidgetRenderer.setViewVisible(views, detailsId, details != null);
                        if (details != null) {
                            views.setTextViewText(detailsId, details);
                            views.setTextViewTextSize(detailsId, TypedValue.COMPLEX_UNIT_DIP, PaymentsWidgetRenderer.fitTextSize(renderer,
                                    details, contentWidth, 14.0F, 11.0F, renderer.bodyMeasurer));
                            tintApplier.setTintColor(views, detailsId, "setTextColor", onSurfaceVariant);
                        }
                        enumerated.getClass();
                        // Only 280 dp or wider widgets offer a third chip; narrower ones consider
                        // the first two.
                        Iterable shownChips = CollectionUtils.take(chips, width >= 280.0F ? 3 : 2);
                        ArrayList chipLabels = new ArrayList<>(CollectionUtils.sizeOrDefault(shownChips));
                        for (ChipData chip : (Iterable<ChipData>) shownChips) {
                            chipLabels.add(chip.label);
                        }
                        // key: number of chips that fit on one line, value: their text size
                        Pair chipLayout;
                        Integer chipCountBox;
                        // Searches for the largest set of chips that fits on one line. It starts
                        // with all labels and drops one at a time. For each count, it tries font
                        // sizes from the 12 dp maximum (rounded down to a 0.5 step) down to 11 in
                        // 0.5 steps. A size is accepted when the sum of (text width + 29) plus 6
                        // dp per gap fits in 96% of (contentWidth − 30) and the line height is at
                        // most 28. With contentWidth 248 the limit is 209.28, so three labels
                        // measuring 40, 50 and 45 need 222 + 12 = 234 and must shrink or drop to
                        // two.
                        chipLayoutSearch: {
                            if (showsExtras != 0) {
                                if (row.status == ChipState.CHIPS) {
                                    float maxChipSize = WidgetUtils.toPx(context, 12.0F);
                                    titleMeasurer.getClass();
                                    float chipRowWidth = (contentWidth - 30.0F) * 0.96F;
                                    for (int fitCount = chipLabels.size(); fitCount > 0; fitCount--) {
                                        Iterable candidate = CollectionUtils.take(chipLabels, fitCount);
                                        for (float fontSize = (float) Math.floor(maxChipSize / 0.5F) * 0.5F;
                                                fontSize >= 10.999F; fontSize -= 0.5F) {
                                            double totalWidth = 0.0;
                                            for (String label : (Iterable<String>) candidate) {
                                                totalWidth += (double) (titleMeasurer.textWidth(fontSize, label)
                                                        + 29.0F);
                                            }
                                            if (totalWidth + (fitCount - 1) * 6.0F <= chipRowWidth
                                                    && titleMeasurer.lineHeight(fontSize) <= 28.0F) {
                                                Integer fittedCount = fitCount;
                                                Float fittedSize = fontSize;
                                                chipLayout = new Pair(fittedCount, fittedSize);
                                                chipCountBox = noChips;
                                                break chipLayoutSearch;
                                            }
                                        }
                                    }
                                    // When no count fits, or there are no labels at all, the
                                    // layout is zero chips at 11. The chip strip is then hidden
                                    // and the status line shows in its place.
                                    Float minSize = 11.0F;
                                    chipLayout = new Pair(chipCountBox = noChips, minSize);
                                    break chipLayoutSearch;
                                }
                                chipCountBox = noChips;
                            } else {
                                chipCountBox = noChips;
                            }
                            Float noSize = 0.0F;
                            chipLayout = new Pair(chipCountBox, noSize);
                        }
                        int chipCount = ((Number) chipLayout.first).intValue();
                        float chipSize = ((Number) chipLayout.second).floatValue();
                        boolean showChips;
                        if (showsExtras != 0 && chipCount > 0) {
                            showChips = true;
                        } else {
                            showChips = false;
                        }
                        PaymentsWidgetRenderer.setViewVisible(views, rowIds.chips, showChips);
                        int statusId = rowIds.status;
                        boolean showStatus;
                        if (showsExtras != 0 && !showChips) {
                            showStatus = true;
                        } else {
                            showStatus = false;
                        }
                        PaymentsWidgetRenderer.setViewVisible(views, statusId, showStatus);
                        if (showChips) {
                            // Fills the three chip slots in order. A slot is shown only when a
                            // chip exists at that index and the index is below the fitted count.
                            // Each tap broadcasts CATEGORY with the row id, a tag "c1" to "c3", a
                            // code of row base + chip number, and that chip's category id.
                            Iterator chipIdIterator = rowIds.chipIds.iterator();
                            int chipIndex = 0;
                            while (chipIdIterator.hasNext()) {
                                int nextChipIndex = chipIndex + 1;
                                ChipIds chipIds = (ChipIds) chipIdIterator.next();
                                ChipData chip = (ChipData) CollectionUtils.getOrNull(chipIndex, chips);
                                if (chip == null || chipIndex >= chipCount) {
                                    chip = null;
                                }
                                PaymentsWidgetRenderer.setViewVisible(views, chipIds.root, chip != null);
                                if (chip != null) {
                                    renderer.bindChip(views, chipIds, chip, chipSize);
                                    views.setOnClickPendingIntent(chipIds.root,
                                            rendererClock.broadcastIntent("dev.vicky.moneytracker.payments.CATEGORY",
                                            row.rowId, HashMath.concat("c", nextChipIndex),
                                            index * 10 + 610 + chipIndex + 1, chip.categoryId));
                                }
                                chipIndex = nextChipIndex;
                            }
                            // The close action is tinted and wired only alongside chips, with code
                            // row base + 4, and broadcasts IGNORE for this row.
                            tintApplier.setTintList(views, closeId, "setImageTintList", onSurfaceVariant);
                            views.setOnClickPendingIntent(closeId,
                                    rendererClock.broadcastIntent("dev.vicky.moneytracker.payments.IGNORE", row.rowId,
                                    "ignore", index * 10 + 614, null));
                            views.setContentDescription(closeId, renderer.formatString(R.string.widget_pay_not_mine));
                        } else if (showsExtras != 0) {
                            renderer.bindRowStatus(views, row, rowIds.statusDot, rowIds.statusText, rowIds.progress,
                                    contentWidth, 20.0F);
                        }
                        int requestCode = index * 10 + 610;
                        Map args = Collections.singletonMap("id", row.rowId);
                        args.getClass();
                        // The row tap opens the "payment" screen with the row id; row 0 uses code
                        // 610 and row 1 uses 620.
                        views.setOnClickPendingIntent(rowId, clock.activityIntent(requestCode, "payment", args));
                        views.setContentDescription(rowId, renderer.rowDescription(row));
                        index = nextIndex;
                        noChips = chipCountBox;
                    } else {
                        // 8 is View.GONE, so a skipped slot takes no space in the layout.
                        views.setViewVisibility(rowIds.row, 8);
                        index = nextIndex;
                    }
                }
                // The compact line shows the first payment that did not get a full row. With a
                // banner and nothing pending, it shows the caught-up message instead. Either way
                // it needs a compact slot and 32 dp of remaining height.
                TransactionRow nextRow = (TransactionRow) CollectionUtils.getOrNull(shownRows, rows);
                boolean showCompact;
                if (compactSlots > 0 && (nextRow != null || (summary != null && count == 0))
                        && 32.0F <= remainingHeight + 0.5F) {
                    showCompact = true;
                } else {
                    showCompact = false;
                }
                PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_compact, showCompact);
                int compactUsed;
                if (showCompact) {
                    remainingHeight -= 32.0F;
                    if (nextRow != null) {
                        // The compact line puts the amount on the left, fitted to 20 dp high
                        // within the width minus 24 and at most 13 dp. The text after it, built
                        // from the source and date, gets whatever width the amount's measured size
                        // leaves.
                        String compactText = renderer.formatString(R.string.widget_pay_go,
                                renderer.formatString(R.string.widget_pay_join, renderer.describeSource(nextRow),
                                renderer.formatDate(nextRow.at)));
                        String amount = nextRow.amount;
                        List amountLines = CollectionUtils.listOf(amount);
                        float compactWidth = contentWidth - 6.0F;
                        float amountSize = CodecUtils.fittingSizeOrMin(amountLines, compactWidth - 24.0F, 20.0F,
                                WidgetUtils.toPx(context, 13.0F), 7.0F, renderer.chipMeasurer);
                        PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_compact_amount, true);
                        views.setTextViewText(R.id.widget_pay_compact_amount, amount);
                        views.setTextViewTextSize(R.id.widget_pay_compact_amount, TypedValue.COMPLEX_UNIT_DIP, amountSize);
                        tintApplier.setTextTint(views, R.id.widget_pay_compact_amount,
                                WidgetUtils.amountColor(nextRow.amount, masked,
                                nextRow.credit ? income : ThemeColor.EXPENSE));
                        views.setTextViewText(R.id.widget_pay_compact_text, compactText);
                        views.setTextViewTextSize(R.id.widget_pay_compact_text, TypedValue.COMPLEX_UNIT_DIP,
                                PaymentsWidgetRenderer.fitTextSize(renderer, compactText,
                                compactWidth - renderer.chipMeasurer.textWidth(amountSize, amount), 20.0F, 12.0F,
                                renderer.bodyMeasurer));
                        tintApplier.setTintColor(views, R.id.widget_pay_compact_text, "setTextColor", onSurfaceVariant);
                        Map args = Collections.singletonMap("id", nextRow.rowId);
                        args.getClass();
                        views.setOnClickPendingIntent(R.id.widget_pay_compact,
                                clock.activityIntent(shownRows * 10 + 610, "payment", args));
                        views.setContentDescription(R.id.widget_pay_compact, renderer.rowDescription(nextRow));
                        // Only a real payment shown in the compact line counts toward the payments
                        // already displayed; the caught-up message does not.
                        compactUsed = 1;
                    } else {
                        String compactText = renderer.caughtUpMessage();
                        views.setViewVisibility(R.id.widget_pay_compact_amount, 8);
                        views.setTextViewText(R.id.widget_pay_compact_text, compactText);
                        views.setTextViewTextSize(R.id.widget_pay_compact_text, TypedValue.COMPLEX_UNIT_DIP,
                                PaymentsWidgetRenderer.fitTextSize(renderer, compactText, contentWidth, 20.0F, 12.0F,
                                renderer.bodyMeasurer));
                        tintApplier.setTintColor(views, R.id.widget_pay_compact_text, "setTextColor", onSurfaceVariant);
                        views.setOnClickPendingIntent(R.id.widget_pay_compact,
                                rendererClock.activityIntent(600, "payments", noArgs));
                        views.setContentDescription(R.id.widget_pay_compact, compactText);
                        compactUsed = 0;
                    }
                } else {
                    compactUsed = 0;
                }
                // Payments not yet shown. For example, a count of 5 with 2 full rows and 1 compact
                // line leaves 2 for the footer. The footer appears only in the full list, only
                // when this is positive, and only when 20 dp still fits.
                int remaining = count - shownRows - compactUsed;
                boolean showFooter;
                if (fullList != 0 && remaining > 0 && 20.0F <= remainingHeight + 0.5F) {
                    showFooter = true;
                } else {
                    showFooter = false;
                }
                PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_footer, showFooter);
                if (showFooter) {
                    String footerText = renderer.formatString(R.string.widget_pay_go,
                            renderer.pluralString(R.plurals.widget_pay_more, remaining));
                    views.setTextViewText(R.id.widget_pay_footer, footerText);
                    views.setTextViewTextSize(R.id.widget_pay_footer, TypedValue.COMPLEX_UNIT_DIP, PaymentsWidgetRenderer.fitTextSize(renderer,
                            footerText, contentWidth, 20.0F, 12.0F, renderer.titleMeasurer));
                    tintApplier.setTintColor(views, R.id.widget_pay_footer, "setTextColor", primary);
                    views.setOnClickPendingIntent(R.id.widget_pay_footer,
                            rendererClock.activityIntent(600, "payments", noArgs));
                }
                return views;
            }
            // Tall badge layout. At 110 dp wide the inner width is 110 − 16 − 8 = 86 dp. The
            // header shows a check with saved text when there is a summary, otherwise the count,
            // with a warning dot when paused.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_payments_badge_tall);
            tintApplier.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
            renderer.bindRootClick(views);
            float innerWidth = width - 16.0F - 8.0F;
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_banner_check, summary != null);
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_paused_dot, summary == null && paused);
            if (paused) {
                tintApplier.setTintList(views, R.id.widget_pay_paused_dot, "setImageTintList", warning);
            }
            boolean showUndo;
            if (summary != null && summary.canUndo) {
                showUndo = true;
            } else {
                showUndo = false;
            }
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_undo, showUndo);
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_count, summary == null);
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_banner_text, summary != null);
            if (summary != null) {
                // Saved text gets the inner width minus 14 for the check and 5 for the gap. An
                // undo button further subtracts its text width plus 16 padding and 6 gap.
                float textWidth = innerWidth - 14.0F - 5.0F;
                if (summary.canUndo) {
                    String undoText = renderer.formatString(R.string.widget_pay_undo);
                    float undoSize = PaymentsWidgetRenderer.fitTextSize(renderer, undoText, Float.MAX_VALUE, 20.0F,
                            12.0F, renderer.titleMeasurer);
                    views.setTextViewTextSize(R.id.widget_pay_undo, TypedValue.COMPLEX_UNIT_DIP, undoSize);
                    tintApplier.setTintList(views, R.id.widget_pay_undo, "setBackgroundTintList", tile);
                    tintApplier.setTintColor(views, R.id.widget_pay_undo, "setTextColor", onSurface);
                    views.setOnClickPendingIntent(R.id.widget_pay_undo,
                            clock.broadcastIntent("dev.vicky.moneytracker.payments.UNDO", summary.id, "undo", 690,
                            null));
                    textWidth -= titleMeasurer.textWidth(undoSize, undoText) + 16.0F + 6.0F;
                }
                String savedLabel = renderer.savedLabel(summary);
                String savedPlain = renderer.formatString(R.string.widget_pay_saved_plain, summary.amount);
                // Candidate texts are tried from longest to shortest: the saved label, then the
                // plain amount (skipped when masked), then the masked wording. The first one that
                // fits 20 dp high at a size between 13 dp and 10 wins.
                ArrayList candidates = CollectionUtils.listOfNotNull(new String[]{savedLabel, masked ? null : savedPlain,
                        renderer.formatString(R.string.widget_pay_saved_plain_masked)});
                int candidateCount = candidates.size();
                int candidateIndex = 0;
                // first text that fits, with its size
                Pair fitted;
                // The loop ends at the first candidate that gets a size, or when the list runs
                // out. A null from findFittingSize is treated as "does not fit".
                do {
                    if (candidateIndex >= candidateCount) {
                        fitted = null;
                        break;
                    }
                    Object item = candidates.get(candidateIndex);
                    candidateIndex++;
                    String candidate = (String) item;
                    Number fittedSize = CodecUtils.findFittingSize(CollectionUtils.listOf(candidate), textWidth,
                            20.0F, WidgetUtils.toPx(context, 13.0F), 10.0F, renderer.titleMeasurer);
                    if (fittedSize != null) {
                        Float size = fittedSize.floatValue();
                        fitted = new Pair(candidate, size);
                    } else {
                        fitted = null;
                    }
                } while (fitted == null);
                // If no candidate fits at all, the masked wording is forced at the 10 dp minimum
                // rather than leaving the banner empty.
                if (fitted == null) {
                    String maskedText = renderer.formatString(R.string.widget_pay_saved_plain_masked);
                    Float minSize = 10.0F;
                    fitted = new Pair(maskedText, minSize);
                }
                String bannerText = (String) fitted.first;
                float bannerSize = ((Number) fitted.second).floatValue();
                views.setTextViewText(R.id.widget_pay_banner_text, bannerText);
                views.setTextViewTextSize(R.id.widget_pay_banner_text, TypedValue.COMPLEX_UNIT_DIP, bannerSize);
                tintApplier.setTintColor(views, R.id.widget_pay_banner_text, "setTextColor", onSurface);
                tintApplier.setTintList(views, R.id.widget_pay_banner_check, "setImageTintList", income);
            } else {
                String countText = renderer.pluralString(R.plurals.widget_pay_count, count);
                views.setTextViewText(R.id.widget_pay_count, countText);
                // The count text loses 14 dp for the paused dot only when paused.
                float countWidth = innerWidth - (paused ? 14.0F : dotWidth);
                views.setTextViewTextSize(R.id.widget_pay_count, TypedValue.COMPLEX_UNIT_DIP, PaymentsWidgetRenderer.fitTextSize(renderer,
                        countText, countWidth, 20.0F, 13.0F, renderer.titleMeasurer));
                tintApplier.setTintColor(views, R.id.widget_pay_count, "setTextColor", primary);
            }
            views.setOnClickPendingIntent(R.id.widget_pay_header, rendererClock.activityIntent(600, "payments", noArgs));
            TransactionRow row = (TransactionRow) CollectionUtils.firstOrNull(rows);
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_row_0, row != null);
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_note, row == null);
            // With no pending row, the caught-up note is fitted to at most two lines. Its height
            // is twice the line height at 12 dp plus 1. If nothing fits, it falls back to 10 dp.
            if (row == null) {
                String note = renderer.caughtUpMessage();
                views.setTextViewText(R.id.widget_pay_note, note);
                Float noteSize = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(note), innerWidth,
                        renderer.bodyMeasurer.lineHeight(WidgetUtils.toPx(context, 12.0F)) * 2.0F + 1.0F,
                        WidgetUtils.toPx(context, 12.0F), 10.0F, 2, renderer.bodyMeasurer);
                views.setTextViewTextSize(R.id.widget_pay_note, TypedValue.COMPLEX_UNIT_DIP, noteSize != null ? noteSize.floatValue() : 10.0F);
                tintApplier.setTintColor(views, R.id.widget_pay_note, "setTextColor", onSurfaceVariant);
                // Row 0's chip and close views are hidden explicitly, so none of them show next to
                // the note.
                for (Number hiddenId : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.widget_pay_chip_0_1,
                        R.id.widget_pay_chip_0_2, R.id.widget_pay_close_0})) {
                    views.setViewVisibility(hiddenId.intValue(), 8);
                }
                return views;
            }
            List chips = row.chips;
            renderer.bindPaymentRow(views, row, R.id.widget_pay_amount_0, R.id.widget_pay_payee_0,
                    R.id.widget_pay_time_0, innerWidth, 26.0F, 20.0F, false);
            // The payee text from bindPaymentRow is overwritten with a version fitted to the full
            // inner width and an 18 dp line.
            Pair payeeFit = renderer.fitSourceLabel(row, innerWidth, 18.0F);
            String payeeText = (String) payeeFit.first;
            float payeeSize = ((Number) payeeFit.second).floatValue();
            views.setTextViewText(R.id.widget_pay_payee_0, payeeText);
            views.setTextViewTextSize(R.id.widget_pay_payee_0, TypedValue.COMPLEX_UNIT_DIP, payeeSize);
            int chipCount;
            // Chips appear only for rows whose status is CHIPS. The renderer's height allows none
            // below 160 dp, one up to 250 dp and two above, capped by the chips available. A
            // 110×160 widget therefore shows one chip.
            if (row.status == ChipState.CHIPS) {
                enumerated.getClass();
                float rendererHeight = renderer.height;
                chipCount = Math.min(rendererHeight < 160.0F ? 0 : rendererHeight < 250.0F ? 1 : 2, chips.size());
            } else {
                chipCount = 0;
            }
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_status_0, chipCount == 0);
            if (chipCount == 0) {
                renderer.bindRowStatus(views, row, R.id.widget_pay_status_dot_0, R.id.widget_pay_status_text_0,
                        R.id.widget_pay_progress_0, innerWidth, 16.0F);
            }
            Object[] chipIdArray = new ChipIds[2];
            List badgeChipIds = PaymentsWidgetProvider.badgeChips;
            chipIdArray[0] = badgeChipIds.get(0);
            chipIdArray[1] = badgeChipIds.get(1);
            Iterable chipIdList = CollectionUtils.listOf(chipIdArray);
            // All shown chips share one size, fitted so every label fits in the inner width minus
            // 31 within a 28 dp height, between 12 dp and 11.
            float chipWidth = innerWidth - 31.0F;
            Iterable shownChips = CollectionUtils.take(chips, chipCount);
            ArrayList chipLabels = new ArrayList<>(CollectionUtils.sizeOrDefault(shownChips));
            for (ChipData chip : (Iterable<ChipData>) shownChips) {
                chipLabels.add(chip.label);
            }
            float chipSize = CodecUtils.fittingSizeOrMin(chipLabels, chipWidth, 28.0F,
                    WidgetUtils.toPx(context, 12.0F), 11.0F, renderer.titleMeasurer);
            Iterator chipIdIterator = chipIdList.iterator();
            int chipIndex = 0;
            while (chipIdIterator.hasNext()) {
                int nextChipIndex = chipIndex + 1;
                ChipIds chipIds = (ChipIds) chipIdIterator.next();
                ChipData chip = (ChipData) CollectionUtils.getOrNull(chipIndex, chips);
                if (chip == null || chipIndex >= chipCount) {
                    chip = null;
                }
                PaymentsWidgetRenderer.setViewVisible(views, chipIds.root, chip != null);
                if (chip != null) {
                    renderer.bindChip(views, chipIds, chip, chipSize);
                    int chipViewId = chipIds.root;
                    String rowId = row.rowId;
                    String tag = HashMath.concat("c", nextChipIndex);
                    // chipIndex is briefly reused to hold the code 611 + index (611 or 612) for
                    // the broadcast. It is reset from nextChipIndex right after, so the slot
                    // counter is not thrown off.
                    chipIndex += 611;
                    views.setOnClickPendingIntent(chipViewId,
                            rendererClock.broadcastIntent("dev.vicky.moneytracker.payments.CATEGORY", rowId, tag,
                            chipIndex, chip.categoryId));
                }
                chipIndex = nextChipIndex;
            }
            // The "not mine" control is shown only when chips are; its label is fitted to the
            // inner width minus 26 for the icon.
            PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_close_0, chipCount > 0);
            if (chipCount > 0) {
                views.setTextViewTextSize(R.id.widget_pay_close_0_label, TypedValue.COMPLEX_UNIT_DIP,
                        PaymentsWidgetRenderer.fitTextSize(renderer, renderer.formatString(R.string.widget_pay_not_mine),
                        innerWidth - 26.0F, 24.0F, 12.0F, renderer.bodyMeasurer));
                tintApplier.setTintList(views, R.id.widget_pay_close_0_icon, "setImageTintList", onSurfaceVariant);
                tintApplier.setTintColor(views, R.id.widget_pay_close_0_label, "setTextColor", onSurfaceVariant);
                views.setOnClickPendingIntent(R.id.widget_pay_close_0,
                        rendererClock.broadcastIntent("dev.vicky.moneytracker.payments.IGNORE", row.rowId, "ignore", 614,
                        null));
            }
            Map args = Collections.singletonMap("id", row.rowId);
            args.getClass();
            views.setOnClickPendingIntent(R.id.widget_pay_row_0, clock.activityIntent(610, "payment", args));
            views.setContentDescription(R.id.widget_pay_row_0, renderer.rowDescription(row));
            return views;
        }
        // Small badge layout. A 110×40 widget has an inner size of 86 by 24 dp and counts as
        // short, because tall requires 76 dp or more.
        boolean badgePaused = data.paused;
        int badgeCount = data.count;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_payments_badge);
        tintApplier.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
        renderer.bindRootClick(views);
        float innerWidth = width - 24.0F;
        int tall;
        if (height >= 76.0F) {
            tall = 1;
        } else {
            tall = 0;
        }
        float innerHeight = height - 16.0F;
        PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_banner_check, summary != null);
        PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_count, summary == null);
        PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_paused_dot, summary == null && badgePaused);
        if (badgePaused) {
            tintApplier.setTintList(views, R.id.widget_pay_paused_dot, "setImageTintList", warning);
        }
        boolean showUndo;
        if (summary != null && summary.canUndo && tall != 0) {
            showUndo = true;
        } else {
            showUndo = false;
        }
        PaymentsWidgetRenderer.setViewVisible(views, R.id.widget_pay_undo, showUndo);
        // In banner mode the saved text takes the inner width minus 22 and the inner height minus
        // a footer of 0 (short), 30 (undo shown) or 20. At 110×76 with undo, that is 64 by 30 dp.
        if (summary != null) {
            if (tall == 0) {
                footerHeight = 0.0F;
            } else if (showUndo) {
                footerHeight = 30.0F;
            }
            Pair fitted = PaymentsWidgetRenderer.fitSavedLabel(renderer, summary, innerWidth - 16.0F - 6.0F,
                    innerHeight - footerHeight);
            String bannerText = (String) fitted.first;
            float bannerSize = ((Number) fitted.second).floatValue();
            views.setTextViewText(R.id.widget_pay_count_label, bannerText);
            views.setTextViewTextSize(R.id.widget_pay_count_label, TypedValue.COMPLEX_UNIT_DIP, bannerSize);
            tintApplier.setTintColor(views, R.id.widget_pay_count_label, "setTextColor", onSurface);
            tintApplier.setTintList(views, R.id.widget_pay_banner_check, "setImageTintList", income);
            if (showUndo) {
                renderer.bindUndo(views);
                views.setOnClickPendingIntent(R.id.widget_pay_undo,
                        clock.broadcastIntent("dev.vicky.moneytracker.payments.UNDO", summary.id, "undo", 690, null));
            }
            // The bottom line shows the pending count, or the caught-up text when none is pending.
            // It appears only on a tall badge without an undo button.
            renderer.bindNewest(views, tall != 0 && !showUndo,
                    badgeCount > 0 ? renderer.pluralString(R.plurals.widget_pay_count, badgeCount)
                            : renderer.formatString(R.string.widget_pay_caught_up), innerWidth);
            return views;
        }
        // Count mode shows the number large with the "to add" label beside it. The number is
        // fitted first, into the width left after the label at 10 dp and the dot. The label's
        // maximum comes from clampFontSize of the count size and 13 dp, and the label is then
        // fitted into the width left after the number at its final size.
        String countText = String.valueOf(badgeCount);
        boolean showNewest = false;
        String toAddText = renderer.formatString(R.string.widget_pay_to_add);
        if (badgePaused) {
            dotWidth = 14.0F;
        }
        // A tall badge keeps 20 dp under the count for the newest payment's line.
        float countHeight = tall != 0 ? innerHeight - 20.0F : innerHeight;
        List countLines = CollectionUtils.listOf(countText);
        float textWidth = innerWidth - 5.0F;
        float countSize = CodecUtils.fittingSizeOrMin(countLines,
                textWidth - renderer.bodyMeasurer.textWidth(10.0F, toAddText) - dotWidth, countHeight,
                WidgetUtils.toPx(context, 28.0F), 7.0F, renderer.chipMeasurer);
        float labelMax = CodecUtils.clampFontSize(countSize, WidgetUtils.toPx(context, 13.0F));
        float labelSize = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(toAddText),
                textWidth - renderer.chipMeasurer.textWidth(countSize, countText) - dotWidth, countHeight, labelMax,
                10.0F, renderer.bodyMeasurer);
        views.setTextViewText(R.id.widget_pay_count, countText);
        views.setTextViewTextSize(R.id.widget_pay_count, TypedValue.COMPLEX_UNIT_DIP, countSize);
        tintApplier.setTintColor(views, R.id.widget_pay_count, "setTextColor", onSurface);
        views.setTextViewText(R.id.widget_pay_count_label, toAddText);
        views.setTextViewTextSize(R.id.widget_pay_count_label, TypedValue.COMPLEX_UNIT_DIP, labelSize);
        tintApplier.setTintColor(views, R.id.widget_pay_count_label, "setTextColor", onSurfaceVariant);
        // The newest payment's amount and app label, or its source when it has no label, show only
        // on a tall badge. An empty string is passed when there is no row.
        TransactionRow newest = (TransactionRow) CollectionUtils.firstOrNull(data.rows);
        if (tall != 0 && newest != null) {
            showNewest = true;
        }
        String newestText;
        if (newest != null) {
            String amount = newest.amount;
            String label = newest.app;
            newestText = renderer.formatString(R.string.widget_pay_join, amount,
                    label == null ? renderer.describeSource(newest) : label);
        } else {
            newestText = "";
        }
        renderer.bindNewest(views, showNewest, newestText, innerWidth);
        String description;
        // The spoken description names the single payment when exactly one is pending. Otherwise
        // it reads the pending count.
        if (newest != null) {
            if (badgeCount != 1) {
                newest = null;
            }
            if (newest != null) {
                description = renderer.rowDescription(newest);
            } else {
                description = renderer.pluralString(R.plurals.widget_pay_count, badgeCount);
            }
        } else {
            description = renderer.pluralString(R.plurals.widget_pay_count, badgeCount);
        }
        views.setContentDescription(android.R.id.background, description);
        return views;
    }

    /**
     * Returns the 110×40 default size pair, not a theme object.
     */
    @Override
    public final Pair getTheme() {
        return defaultSize;
    }

    /**
     * Returns the size presets that pushViews renders.
     */
    @Override
    public final ArrayList getRows() {
        return widgetSizes;
    }

    /**
     * Picks the next redraw time: 30 seconds after the next local midnight, or the banner expiry
     * if that is still in the future and earlier. For example, at 21:00 with a banner until 21:10
     * it returns 21:10. With an expired banner it returns 00:00:30. A stored value of 0 or less
     * counts as no banner.
     */
    @Override
    public final Long resolveReferenceTime(Context context, WidgetContent content, Instant now) {
        context.getClass();
        Long upcoming = null;
        LocalDate today = now.atZone(DayUtils.zoneOf(null)).toLocalDate();
        today.getClass();
        LocalDate tomorrow = today.plusDays(1L);
        tomorrow.getClass();
        long nextMidnight = tomorrow.atStartOfDay(DayUtils.zoneOf(null)).toInstant().toEpochMilli() + 30000L;
        Long until = PaymentsWidgetProvider.bannerUntil;
        if (until == null) {
            long stored = context.getSharedPreferences("payments_widget", Context.MODE_PRIVATE).getLong("banner_until", 0L);
            until = stored;
            if (stored <= 0L) {
                until = null;
            }
        }
        if (until != null) {
            if (until.longValue() > now.toEpochMilli()) {
                upcoming = until;
            }
            if (upcoming != null) {
                return Math.min(upcoming.longValue(), nextMidnight);
            }
        }
        return nextMidnight;
    }

    /**
     * Platform-style entry point with no caller callback. It supplies a CodecFactory as the
     * completion passed to the four-argument overload.
     */
    @Override
    public final void updateWidgets(Context context, AppWidgetManager manager, int[] ids) {
        context.getClass();
        updateWidgets(context, manager, ids, new CodecFactory(18));
    }

    /**
     * Always throws, because this widget cannot be drawn without a BalanceFormatter. Rendering
     * must go through pushViews or viewsFor2.
     */
    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float width, float height) {
        throw new UnsupportedOperationException(
                "Payments to add needs its data: viewsFor(context, content, data, widthDp, heightDp)");
    }

    /**
     * The completion "after" is called directly on every path except the posted job, which
     * receives it instead. It is called right away for empty ids, for the disabled case and after
     * any failure. Settings come from the cached graph's notifier when one exists; otherwise they
     * are parsed from the "payments_settings" preferences. The disabled case renders synchronously
     * without touching the store.
     */
    public final void updateWidgets(Context context, AppWidgetManager manager, int[] ids, ResultBlock after) {
        if (ids.length == 0) {
            after.get();
            return;
        }
        try {
            PolicyCodec services = PolicyCodec.INSTANCE;
            context.getClass();
            PaymentsGraph cachedGraph = PolicyCodec.cachedGraph;
            SettingsHolder notifier;
            JustPaidConfig settings;
            if (cachedGraph != null && (notifier = cachedGraph.notifier) != null) {
                settings = notifier.current();
            } else {
                settings = SettingsParser.parse(context.getApplicationContext()
                        .getSharedPreferences("payments_settings", Context.MODE_PRIVATE).getString("settings", null));
            }
            if (!settings.enabled) {
                List widgetKeys = WidgetContent.WIDGET_KEYS;
                Map all = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getAll();
                all.getClass();
                WidgetContent content = CodecUtils.parseWidgetData(all);
                // A feature whose setup never started shows NOT_SET_UP; a feature that was set up
                // and then disabled shows OFF. Either way the saved banner expiry is cleared.
                WidgetStatus status = settings.setupStartedAt == null ? WidgetStatus.NOT_SET_UP : WidgetStatus.OFF;
                WidgetBanner.saveBannerUntil(context, null);
                pushViews(context, manager, ids, content,
                        new BalanceFormatter(status, content.masked, content.locked));
                WidgetRefresher.refresh(context, manager);
                after.get();
                return;
            }
            PaymentsGraph graph = services.getPaymentsGraph(context);
            // The store read is handed to the graph's job queue. This method returns without
            // waiting, so only the posted task finishes the completion in this path.
            graph.postJob(new ActionTask(this, graph, manager, after, 2));
            return;
        } catch (Throwable e) {
            Log.w("PaymentsWidget", "Updating Payments to add failed", e);
            after.get();
            return;
        }
    }

    /**
     * Builds the snapshot from the store and pushes it to every widget of this provider. It
     * returns early, without locking, when none exist. Reading, saving the banner expiry, pushing
     * views and refreshing all happen under WidgetUpdateScheduler.updateLock, so two refreshes
     * cannot interleave their writes.
     */
    public final void refreshFromStore(PaymentsGraph graph, AppWidgetManager manager) {
        graph.getClass();
        Context context = graph.context;
        int[] appWidgetIds = manager.getAppWidgetIds(new ComponentName(context, PaymentsWidgetProvider.class));
        appWidgetIds.getClass();
        if (appWidgetIds.length == 0) {
            return;
        }
        context.getClass();
        List widgetKeys = WidgetContent.WIDGET_KEYS;
        Map all = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).getAll();
        all.getClass();
        WidgetContent content = CodecUtils.parseWidgetData(all);
        Object updateLock = WidgetUpdateScheduler.updateLock;
        synchronized (updateLock) {
        PaymentHealthReporter health = graph.tickHelper;
        Set states = BalanceFormatter.STATES;
        TransactionStore store = graph.store;
        JustPaidConfig settings = graph.notifier.current();
        SmsSnapshot snapshot = graph.snapshotStore.current();
        ContextHolder parser = graph.holder;
        long now = ((Number) graph.clock.get()).longValue();
        ZoneId zone = ZoneId.systemDefault();
        zone.getClass();
        boolean privacyMode = content.masked;
        boolean appLocked = content.locked;
        store.getClass();
        boolean enabled = settings.enabled;
        parser.getClass();
        // Amounts and names are hidden when either privacy mode or the app lock is on.
        boolean masked;
        if (!privacyMode && !appLocked) {
            masked = false;
        } else {
            masked = true;
        }
        BalanceFormatter data;
        // No setup and disabled gives NOT_SET_UP, enabled reads the store, and disabled after
        // setup gives OFF.
        if (settings.setupStartedAt == null && !enabled) {
            WidgetStatus status = WidgetStatus.NOT_SET_UP;
            data = new BalanceFormatter(status, masked, appLocked);
        } else if (enabled) {
            // pending payments from the last 7 days
            long since = now - 604800000L;
            // 604800000 ms is 7 × 24 × 3600 × 1000. Open payments from that window are kept only
            // if they are neither dismissed nor resolved. The full kept count drives the status
            // and count, but only the first three become rows.
            Iterable recent = store.listFiltered(PaymentState.OPEN, since, null);
            ArrayList pending = new ArrayList<>();
            for (Object item : recent) {
                StoredPayment record = (StoredPayment) item;
                if (record.dismissedAt == null && record.resolution == null) {
                    pending.add(item);
                }
            }
            Iterable firstThree = CollectionUtils.take(pending, 3);
            int capacity = CollectionUtils.sizeOrDefault(firstThree);
            ArrayList rowList = new ArrayList<>(capacity);
            Iterator iterator = firstThree.iterator();
            PaymentDirection credit;
            String amount;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // The masked bullets are reset on every pass and replaced only when not masked.
                // After the loop, amount therefore again holds the bullets that the summary starts
                // from.
                amount = "\u2022\u2022\u2022\u2022";
                credit = PaymentDirection.CREDIT;
                if (!hasNext) {
                    break;
                }
                StoredPayment record = (StoredPayment) iterator.next();
                PaymentDirection direction = record.direction;
                PaymentExtra extra = record.extra;
                Map categoryMap = record.offeredChoices;
                TransferInfo transfer = record.transfer;
                PaymentState recordStatus = record.state;
                boolean isCredit = direction == credit;
                int ordinal = recordStatus.ordinal();
                ChipState saving = ChipState.SAVING;
                ChipState chipsState = ChipState.CHIPS;
                ChipState state;
                // The chip state comes from the status ordinal. 3 and 5 give SAVING, 4 gives
                // WAITING, 6 gives NEEDS_LOOK. Every other status is MOVED for a transfer, CHIPS
                // when all the category conditions hold, and TAP_TO_ADD otherwise. Reordering
                // PaymentState changes this mapping.
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        state = ChipState.WAITING;
                    } else if (ordinal != 5) {
                        if (ordinal != 6) {
                            if (transfer != null) {
                                state = ChipState.MOVED;
                            } else {
                                PaymentKind kind;
                                // CHIPS needs all of the following: an unlocked app, a snapshot
                                // with categories enabled, a currency that matches the snapshot's,
                                // a non-empty set of offered choices, a status listed in
                                // BalanceFormatter.STATES, no transfer, and a kind that is neither
                                // REFUND nor REVERSAL.
                                if (!appLocked && snapshot != null && snapshot.categoriesEnabled
                                        && (StringUtils.equals(record.currency, snapshot.currency, true)
                                        && categoryMap != null && !categoryMap.isEmpty()
                                        && BalanceFormatter.STATES.contains(recordStatus) && transfer == null)
                                        && (kind = record.kind) != PaymentKind.REFUND && kind != PaymentKind.REVERSAL) {
                                    state = chipsState;
                                } else {
                                    state = ChipState.TAP_TO_ADD;
                                }
                            }
                        } else {
                            state = ChipState.NEEDS_LOOK;
                        }
                    } else {
                        state = saving;
                    }
                } else {
                    state = saving;
                }
                // Without a payee, a suggestion's app guess is used, but only when its strength is
                // exactly "strong".
                String payee = record.payee;
                if (payee == null) {
                    MatchInfo match = record.suggestion;
                    if (match != null) {
                        AppGuess guess = match.appGuess;
                        if (guess != null) {
                            if (!guess.strength.equals("strong")) {
                                guess = null;
                            }
                            if (guess != null) {
                                payee = guess.app;
                            } else {
                                payee = null;
                            }
                        } else {
                            payee = null;
                        }
                    } else {
                        payee = null;
                    }
                }
                String id = record.id;
                // Amounts are formatted against the snapshot, and credits get a leading "+".
                if (!masked) {
                    amount = PaymentText.formatAmount(record, snapshot);
                    if (record.direction == credit) {
                        amount = "+".concat(amount);
                    }
                }
                String note;
                // The note is the name PayeeNames extracts from the payee, trimmed. It is null
                // when masked, when nothing is extracted, or when the trimmed result is empty.
                if (!masked) {
                    RegexPattern pattern = PayeeNames.pattern;
                    String extracted = PayeeNames.extractName(record.payee);
                    if (extracted != null) {
                        note = StringUtils.trim(extracted).toString();
                        if (note != null) {
                            if (note.length() == 0) {
                                note = null;
                            }
                        } else {
                            note = null;
                        }
                    } else {
                        note = null;
                    }
                } else {
                    note = null;
                }
                String payeeLabel = PaymentAppRegistry.displayNameFor(payee);
                String source = masked ? null : PaymentText.describeSource(record, parser);
                long time;
                // The occurrence time is used unless it only has day precision or is not positive,
                // in which case the first-seen time is used.
                if (record.occurredPrecision == DatePrecision.DAY || (time = record.occurredAt) <= 0L) {
                    time = record.firstSeenAt;
                }
                // A category name is carried only for rows in the SAVING state, from the record's
                // last category.
                String savingCategory = state == saving ? extra.lastCategoryName : null;
                List chips;
                // Each offered label is mapped to a category id through the record's offered
                // choices. Failing that, a label equal to the hint category's name takes the hint
                // id, and any other label is dropped. At most three chips are kept.
                if (state == chipsState) {
                    if (categoryMap == null) {
                        categoryMap = EmptyArgs.INSTANCE;
                    }
                    String categoryId = extra.hintCategoryId;
                    Category category;
                    String categoryName;
                    if (categoryId != null && snapshot != null && (category = snapshot.findCategory(categoryId)) != null) {
                        categoryName = category.name;
                    } else {
                        categoryName = null;
                    }
                    Iterable labels = PaymentText.categoryChoices(record, snapshot, true);
                    ArrayList chipList = new ArrayList<>();
                    for (String label : (Iterable<String>) labels) {
                        String chipCategory = (String) categoryMap.get(label);
                        ChipData chip;
                        resolveChip: {
                            if (chipCategory == null) {
                                if (ObjectUtils.areEqual(label, categoryName)) {
                                    chipCategory = categoryId;
                                } else {
                                    chipCategory = null;
                                }
                                if (chipCategory == null) {
                                    chip = null;
                                    break resolveChip;
                                }
                            }
                            Category chipCategoryInfo;
                            String colorText;
                            if (snapshot != null && (chipCategoryInfo = snapshot.findCategory(chipCategory)) != null) {
                                colorText = chipCategoryInfo.color;
                            } else {
                                colorText = null;
                            }
                            // "#RRGGBB" or "#AARRGGBB"
                            Integer color;
                            // For example, "#4CAF50" has six hex digits, so 0xFF000000 is OR-ed in
                            // to make it opaque. Eight digits are used as they stand. Any other
                            // length, unparsable hex or a missing "#" leaves the color null.
                            if (colorText != null && colorText.length() > 0
                                    && StringUtils.equals(colorText.charAt(0), '#', false)) {
                                String hex = colorText.substring(1);
                                Long parsed = StringUtils.toLongOrNull(hex, 16);
                                if (parsed != null) {
                                    long value = parsed;
                                    int length = hex.length();
                                    if (length == 6) {
                                        color = (int) (value | 0xff000000L);
                                    } else if (length == 8) {
                                        color = (int) value;
                                    } else {
                                        color = null;
                                    }
                                } else {
                                    color = null;
                                }
                            } else {
                                color = null;
                            }
                            chip = new ChipData(chipCategory, label, color);
                        }
                        if (chip != null) {
                            chipList.add(chip);
                        }
                    }
                    chips = CollectionUtils.take(chipList, 3);
                } else {
                    chips = EmptyLists.INSTANCE;
                }
                rowList.add(new TransactionRow(id, amount, isCredit, note, payeeLabel, source, time, state,
                        savingCategory, chips));
            }
            // payments logged in the last 10 minutes
            Iterable logged = store.listFiltered(CollectionUtils.setOf(PaymentState.LOGGED), since, 10);
            ArrayList recentLogged = new ArrayList<>();
            for (Object item : logged) {
                StoredPayment record = (StoredPayment) item;
                if (record.dismissedAt == null) {
                    CategoryInfo reference = record.resolution;
                    if (reference != null) {
                        long loggedAt = reference.at;
                        if (loggedAt > now - 600000L && loggedAt <= now) {
                            recentLogged.add(item);
                        }
                    }
                }
            }
            // Picks the kept record with the latest resolution time. On a tie the earlier one in
            // store order stays, because the comparison is strict.
            Iterator loggedIterator = recentLogged.iterator();
            Object newest;
            if (!loggedIterator.hasNext()) {
                newest = null;
            } else {
                newest = loggedIterator.next();
                if (loggedIterator.hasNext()) {
                    CategoryInfo reference = ((StoredPayment) newest).resolution;
                    reference.getClass();
                    long newestAt = reference.at;
                    do {
                        Object candidate = loggedIterator.next();
                        CategoryInfo candidateReference = ((StoredPayment) candidate).resolution;
                        candidateReference.getClass();
                        long candidateAt = candidateReference.at;
                        if (newestAt < candidateAt) {
                            newest = candidate;
                            newestAt = candidateAt;
                        }
                    } while (loggedIterator.hasNext());
                }
            }
            StoredPayment latest = (StoredPayment) newest;
            PaymentSummary summary;
            if (latest == null) {
                summary = null;
            } else {
                PaymentExtra extra = latest.extra;
                CategoryInfo reference = latest.resolution;
                reference.getClass();
                // The banner label falls back in order: the resolution's category name, the
                // record's last category name, the transfer category string for transfers, and
                // finally nothing. It is trimmed, and an empty result becomes null.
                String label = reference.categoryName;
                if (label == null) {
                    label = extra.lastCategoryName;
                    if (label == null) {
                        if (latest.transfer != null) {
                            label = parser.getString(R.string.payments_transfer_category);
                        } else {
                            label = null;
                        }
                    }
                }
                String entryId = reference.recordId;
                if (entryId == null) {
                    entryId = extra.lastRecordId;
                }
                String latestId = latest.id;
                if (!masked) {
                    amount = PaymentText.formatAmount(latest, snapshot);
                    if (latest.direction == credit) {
                        amount = "+".concat(amount);
                    }
                }
                String trimmed;
                String shownLabel;
                if (label != null && (trimmed = StringUtils.trim(label).toString()) != null) {
                    shownLabel = trimmed.length() == 0 ? null : trimmed;
                } else {
                    shownLabel = null;
                }
                long loggedAt = reference.at;
                // Undo is offered only when unlocked and when there is a record id to reverse,
                // from the resolution or else the record's last record id.
                boolean canUndo = !appLocked && entryId != null;
                summary = new PaymentSummary(latestId, amount, shownLabel, loggedAt, canUndo);
            }
            // Start of today in the system zone, the lower bound for the logged-today count.
            long startOfToday = Instant.ofEpochMilli(now).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
                    .toEpochMilli();
            List added = store.listFiltered(CollectionUtils.setOf(new PaymentState[]{PaymentState.LOGGED,
                    PaymentState.MATCHED}), null, 200);
            int loggedToday;
            if (added.isEmpty()) {
                loggedToday = 0;
            } else {
                Iterator addedIterator = added.iterator();
                loggedToday = 0;
                while (addedIterator.hasNext()) {
                    StoredPayment record = (StoredPayment) addedIterator.next();
                    if (record.dismissedAt == null) {
                        CategoryInfo reference = record.resolution;
                        // Counts LOGGED or MATCHED records, at most 200 fetched, that are not
                        // dismissed and whose resolution time is today. A missing resolution
                        // counts as time 0 and is skipped. A count that wraps negative is treated
                        // as overflow.
                        if ((reference != null ? reference.at : 0L) >= startOfToday && ++loggedToday < 0) {
                            Check.throwCountOverflow();
                            throw null;
                        }
                    }
                }
            }
            // Paused means none of the three detection sources is available: the notification
            // listener, the accessibility setting and SMS receive permission.
            boolean paused;
            if (!health.isNotificationListenerEnabled() && !health.isAccessibilityEnabledInSettings()
                    && !health.hasPermission("android.permission.RECEIVE_SMS")) {
                paused = true;
            } else {
                paused = false;
            }
            // Pending payments win over everything: OPEN if any are pending, else PAUSED, else
            // CAUGHT_UP.
            WidgetStatus status = !pending.isEmpty() ? WidgetStatus.OPEN
                    : paused ? WidgetStatus.PAUSED : WidgetStatus.CAUGHT_UP;
            int size = pending.size();
            data = new BalanceFormatter(status, size, rowList, summary, loggedToday, paused, masked, appLocked);
        } else {
            WidgetStatus status = WidgetStatus.OFF;
            data = new BalanceFormatter(status, masked, appLocked);
        }
        PaymentSummary bannerSummary = data.summary;
        // The banner lasts 600000 ms (ten minutes) from the logged time, matching the ten-minute
        // window used to pick the summary. resolveReferenceTime can then schedule a redraw when it
        // ends.
        WidgetBanner.saveBannerUntil(context, bannerSummary != null ? Long.valueOf(bannerSummary.at + 600000L) : null);
        pushViews(context, manager, appWidgetIds, content, data);
        WidgetRefresher.refresh(context, manager);
        }
    }

    /**
     * Renders one snapshot for the given ids. Shortcuts are loaded once and shared by every size
     * rendered. On API 31 and later, every preset size maps to its own views, and one size-mapped
     * RemoteViews goes to all ids. On older releases each widget reads its size options, treating
     * missing options as 0, and gets its own views.
     */
    public final void pushViews(Context context, AppWidgetManager manager, int[] ids, WidgetContent content,
            BalanceFormatter data) {
        int sdk = Build.VERSION.SDK_INT;
        Pair defaultSize = this.defaultSize;
        ArrayList sizes = this.widgetSizes;
        int sizeIndex = 0;
        if (sdk >= 31) {
            context.getClass();
            WidgetIntents clock = new WidgetIntents(context, loadAppIcons(context, data));
            RemoteViews views;
            if (sdk >= 31 && sdk >= 31) {
                int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(sizes));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                LinkedHashMap viewsBySize = new LinkedHashMap<>(initialCapacity);
                int sizeCount = sizes.size();
                while (sizeIndex < sizeCount) {
                    Object item = sizes.get(sizeIndex);
                    sizeIndex++;
                    Pair size = (Pair) item;
                    float sizeWidth = ((Number) size.first).floatValue();
                    float sizeHeight = ((Number) size.second).floatValue();
                    viewsBySize.put(new SizeF(sizeWidth, sizeHeight),
                            viewsFor2(context, content, data, sizeWidth, sizeHeight, clock));
                }
                // The LinkedHashMap keeps the preset order, and its capacity is at least 16 so the
                // map never needs to grow.
                views = FrameworkBuilders.newRemoteViews(viewsBySize);
            } else {
                views = viewsFor2(context, content, data, ((Number) defaultSize.first).floatValue(),
                        ((Number) defaultSize.second).floatValue(), clock);
            }
            manager.updateAppWidget(ids, views);
            return;
        }
        WidgetIntents clock = new WidgetIntents(context, loadAppIcons(context, data));
        for (int widgetId : ids) {
            BaseBundle appWidgetOptions = manager.getAppWidgetOptions(widgetId);
            int minWidth;
            if (appWidgetOptions != null) {
                minWidth = appWidgetOptions.getInt("appWidgetMinWidth");
            } else {
                minWidth = 0;
            }
            int minHeight;
            if (appWidgetOptions != null) {
                minHeight = appWidgetOptions.getInt("appWidgetMinHeight");
            } else {
                minHeight = 0;
            }
            int maxWidth;
            if (appWidgetOptions != null) {
                maxWidth = appWidgetOptions.getInt("appWidgetMaxWidth");
            } else {
                maxWidth = 0;
            }
            int maxHeight;
            if (appWidgetOptions != null) {
                maxHeight = appWidgetOptions.getInt("appWidgetMaxHeight");
            } else {
                maxHeight = 0;
            }
            Function2 makeViews = new WidgetUpdateFunction(this, context, content, data, clock);
            sizes.getClass();
            defaultSize.getClass();
            // Portrait uses the minimum width with the maximum height (or the minimum height when
            // no maximum is set). Landscape uses the maximum width when positive, with the minimum
            // height. Each is snapped to the closest preset.
            Pair portrait = WidgetSizePicker.findClosest(sizes, defaultSize, minWidth, maxHeight > 0 ? maxHeight : minHeight);
            if (maxWidth > 0) {
                minWidth = maxWidth;
            }
            Pair landscape = WidgetSizePicker.findClosest(sizes, defaultSize, minWidth, minHeight);
            RemoteViews views = (RemoteViews) makeViews.invoke(portrait.first, portrait.second);
            if (!ObjectUtils.areEqual(landscape, portrait)) {
                // When the two presets differ, the landscape and portrait views are combined so
                // the launcher can switch between them. Otherwise only the portrait views are
                // sent.
                views = new RemoteViews((RemoteViews) makeViews.invoke(landscape.first, landscape.second), views);
            }
            manager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * goAsync keeps the receiver alive past this method. If it throws, the update still runs with
     * a null pending result. The timeout and the update's completion share one finisher, which
     * holds a single AtomicBoolean.
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        context.getClass();
        manager.getClass();
        appWidgetIds.getClass();
        BroadcastReceiver.PendingResult pendingResult = null;
        try {
            pendingResult = goAsync();
        } catch (Throwable ignored) {
        }
        AtomicBoolean finished = new AtomicBoolean(false);
        ReceiverFinisher finisher = new ReceiverFinisher(finished, pendingResult, 2);
        // finishes the broadcast after 8 seconds if the update has not done so
        new Handler(Looper.getMainLooper()).postDelayed(new IntTask(21, finisher), 8000L);
        updateWidgets(context, manager, appWidgetIds, finisher);
    }
}
