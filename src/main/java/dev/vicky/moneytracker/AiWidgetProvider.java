/*
 * Builds the RemoteViews for a home-screen money widget centred on an orb. It picks one of five
 * layouts from the widget's size in dp, and one of three behaviours from the content flags: asking
 * AI, adding a record, or only opening the app. buildViews settles the behaviour and the shape
 * first, then each shape branch inflates its own layout, tints it through a TintApplier made from
 * the content palette, and wires taps through setOpenClickIntent with a route, a request code and
 * optional parameters. The bar and panel shapes share bindPillContent, and every shape except
 * buttons-with-add draws the orb through applyOrb. resolveReferenceTime asks for the next rebuild
 * just after the content's local midnight.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AiBackdrop;
import unnamed.AskChip;
import unnamed.Check;
import unnamed.CollectionUtils;
import unnamed.EmptyArgs;
import unnamed.EmptyLists;
import unnamed.HintFit;
import unnamed.HealthNotice;
import unnamed.Pair;
import unnamed.LastEntry;
import unnamed.MoneyWidgetProvider;
import unnamed.CodecUtils;
import unnamed.TextMeasurer;
import unnamed.ThemeColor;
import unnamed.DayUtils;
import unnamed.TintApplier;
import unnamed.TodayState;
import unnamed.WidgetAction;
import unnamed.WidgetContent;
import unnamed.WidgetLayout;
import unnamed.ChartPresets;
import unnamed.WidgetUtils;

/**
 * The AI widget: an orb that invites a question, buttons that record an
 * expense or income, or a view-only shortcut, laid out by how much room
 * the widget has in each direction.
 */
public class AiWidgetProvider extends MoneyWidgetProvider {
    /**
     * Single-entry parameter maps sent with the "ai" route: the mic taps add mode voice and the
     * camera taps add mode camera.
     */
    public static final Map VOICE_PARAMS;
    public static final Map CAMERA_PARAMS;
    /**
     * The three TextViews inside the hint flipper, filled in this order by bindPillContent.
     */
    public static final List HINT_IDS;
    /**
     * Id triples read as first, second and third: the chip container, its icon and its label. With
     * two entries, the panel can show at most two chips.
     */
    public static final List CHIP_IDS;
    /**
     * Returned by getRows. Several numbers in the preset's name match the width tests (110, 200,
     * 280) and height tests (56, 110, 150) made in buildViews.
     */
    public final ArrayList rows = ChartPresets.GRID_40_110_200_280_X_40_56_110_150;
    /**
     * The pair 110 by 56, set in the constructor and handed out by getTheme.
     */
    public final Pair minSize;

    static {
        VOICE_PARAMS = Collections.singletonMap("mode", "voice");
        CAMERA_PARAMS = Collections.singletonMap("mode", "camera");
        HINT_IDS = CollectionUtils.listOf(new Integer[]{R.id.widget_ai_hint_1, R.id.widget_ai_hint_2, R.id.widget_ai_hint_3});
        CHIP_IDS = CollectionUtils.listOf(new HealthNotice[]{
                new HealthNotice(R.id.widget_ai_chip_1, R.id.widget_ai_chip_1_icon, R.id.widget_ai_chip_1_label),
                new HealthNotice(R.id.widget_ai_chip_2, R.id.widget_ai_chip_2_icon, R.id.widget_ai_chip_2_label)});
    }

    public AiWidgetProvider() {
        minSize = new Pair(110.0F, 56.0F);
    }

    /**
     * Returns the minSize pair as it is; nothing else is computed here.
     */
    @Override
    public Pair getTheme() {
        return minSize;
    }

    @Override
    public final ArrayList getRows() {
        return rows;
    }

    @Override
    public final Long resolveReferenceTime(Context context, WidgetContent content, Instant now) {
        // Result is the epoch milliseconds of the start of the next day in the content's zone,
        // plus 30 000 ms. For example, at 23:10 local time that is 50 minutes 30 seconds away, and
        // at 00:05 it is nearly a full day away.
        String tz = content.tz;
        LocalDate date = now.atZone(DayUtils.zoneOf(tz)).toLocalDate();
        // plusDays on the local date, then atStartOfDay in the zone, gives that zone's real start
        // of day even where midnight is skipped by a clock change.
        LocalDate next = date.plusDays(1L);
        // refresh shortly after the next local midnight
        return next.atStartOfDay(DayUtils.zoneOf(tz)).toInstant().toEpochMilli() + 30000L;
    }

    /**
     * Returns a fully bound RemoteViews for the chosen shape. Each shape branch returns on its
     * own, and the null returns sit only behind Check.noWhenBranchMatched.
     */
    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float widthDp, float heightDp) {
        Collection ask = content.ask;
        boolean canAdd = content.canAdd;
        // Behaviour table: canAdd false gives VIEW whatever locked is; canAdd true with locked
        // false gives ADD; canAdd true with locked true gives AI.
        WidgetAction action = !canAdd
            ? WidgetAction.VIEW
            : !content.locked
            ? WidgetAction.ADD
            : WidgetAction.AI;
        TintApplier tintFn = new TintApplier(context, content.palette);
        // The backdrop supplies elevation and isCard, which drive the outer padding and the
        // card-or-flat styling in every branch below.
        AiBackdrop background = new AiBackdrop(content.aiBackground);
        // the layout follows from how much room there is in each direction
        WidgetLayout shape = widthDp < 110.0F
            ? WidgetLayout.ORB
            : heightDp >= 110.0F && widthDp >= 200.0F
            ? WidgetLayout.PANEL
            : heightDp >= 110.0F
            ? WidgetLayout.STACK
            : widthDp >= 200.0F
            ? WidgetLayout.BAR
            : WidgetLayout.BUTTONS;
        // Shape examples from the chain above: 100 wide is ORB at any height; 250 by 150 is PANEL;
        // 150 by 150 is STACK; 250 by 80 is BAR; 150 by 80 is BUTTONS. Height only matters once
        // the width reaches 110.
        int elevation = background.elevation;
        // Passed wherever a tap carries no extra parameters.
        EmptyArgs noArgs = EmptyArgs.INSTANCE;
        switch (shape) {
            // too narrow for anything but the orb
            case ORB -> {
                // The default heading serves ADD, whose case leaves it unchanged; AI and VIEW swap
                // in their own strings.
                int headingId = R.string.widget_add_short;
                switch (action) {
                    case AI -> headingId = R.string.widget_ai_say;
                    case ADD -> {
                    }
                    case VIEW -> headingId = R.string.widget_open;
                    default -> {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                }
                String heading = context.getString(headingId);

                Float label;
                // A label is drawn only on a card backdrop at least 56 tall. It fits into
                // max(width, 56) minus 16, so a 90 wide orb gives 74 dp, with no height limit and
                // sizes from toPx(context, 11) down to 10. When null comes back the label is
                // hidden below.
                if (background.isCard() && heightDp >= 56.0F) {
                    label = CodecUtils.findFittingSize(
                        CollectionUtils.listOf(heading), Math.max(widthDp, 56.0F) - 16.0F, Float.MAX_VALUE,
                        WidgetUtils.toPx(context, 11.0F), 10.0F,
                        new TextMeasurer(context, false, false)
                    );
                } else {
                    label = null;
                }
                // The 8 dp inset on all four sides is applied only when the backdrop has
                // elevation.
                float frame = elevation > 0
                    ? 8.0F
                    : 0.0F;
                RemoteViews dd = new RemoteViews(context.getPackageName(), R.layout.widget_ai_orb);
                WidgetUtils.setBackdrop(dd, tintFn, background);
                WidgetUtils.setPadding(dd, context, R.id.widget_ai_content, frame, frame, frame, frame);
                // The orb gets its own tile base only when the backdrop is not a card, so it still
                // stands out on a flat background.
                applyOrb(dd, tintFn, action, !background.isCard());
                if (label != null) {
                    // 0 and 8 are View.VISIBLE and View.GONE, the same pair setVisible uses.
                    dd.setViewVisibility(R.id.widget_orb_label, 0);
                    dd.setTextViewText(R.id.widget_orb_label, heading);
                    dd.setTextViewTextSize(R.id.widget_orb_label, TypedValue.COMPLEX_UNIT_DIP, label);
                    tintFn.setTintColor(dd, R.id.widget_orb_label, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
                } else {
                    dd.setViewVisibility(R.id.widget_orb_label, 8);
                }
                // The whole widget is the single tap target here. Codes 507 and 509 are used for
                // the same expense and open routes in the other shapes, and 503 only for this
                // orb's voice tap.
                switch (action) {
                    case ADD -> {
                        dd.setContentDescription(android.R.id.background, context.getString(R.string.widget_add_expense));
                        setOpenClickIntent(dd, context, android.R.id.background, "add_expense", 507, noArgs);
                    }
                    case AI -> {
                        dd.setContentDescription(android.R.id.background, context.getString(R.string.widget_ai_orb_spoken));
                        setOpenClickIntent(dd, context, android.R.id.background, "ai", 503, VOICE_PARAMS);
                    }
                    case VIEW -> {
                        dd.setContentDescription(android.R.id.background, context.getString(R.string.widget_open_spoken));
                        setOpenClickIntent(dd, context, android.R.id.background, "index", 509, noArgs);
                    }
                    default -> {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                }
                return dd;
            }
            // a small tile: the orb beside its buttons
            case BUTTONS -> {
                // Example: 80 tall gives padding 8 and orb min(40, 64) = 40. At 40 tall on API 31
                // the padding is 4 and the orb is 32; before API 31 the padding is 0 and the orb
                // is 40.
                float padding = edgePadding(heightDp);
                float orb = Math.min(40.0F, heightDp - 2.0F * padding);
                // Horizontal padding comes only with elevation, while vertical padding comes from
                // edgePadding.
                float paddingX = elevation > 0
                    ? 8.0F
                    : 0.0F;

                boolean flat = !background.isCard();

                RemoteViews dd = new RemoteViews(context.getPackageName(), R.layout.widget_ai_buttons);
                WidgetUtils.setBackdrop(dd, tintFn, background);
                WidgetUtils.setPadding(dd, context, R.id.widget_ai_content, paddingX, padding, paddingX, padding);
                WidgetUtils.setViewSize(dd, R.id.widget_orb_frame, orb);
                applyOrb(dd, tintFn, action, flat);
                // ADD hides the orb and shows the expense and income buttons instead; AI shows the
                // orb plus the mic; VIEW shows only the orb.
                setVisible(dd, R.id.widget_orb_frame, action != WidgetAction.ADD);
                setVisible(dd, R.id.widget_ai_mic, action == WidgetAction.AI);
                setVisible(dd, R.id.widget_add_expense, action == WidgetAction.ADD);
                setVisible(dd, R.id.widget_add_income, action == WidgetAction.ADD);
                switch (action) {
                    case ADD -> {
                        // Mask 32 sets bit 0x20, so the expense button is bound; bit 0x40 is
                        // clear, so flat passes through. Income and the oval base are on, and both
                        // buttons take the orb's size.
                        setAddButtonsWithDefaults(this, dd, context, tintFn, orb, true, true, flat, 32);
                        setOpenClickIntent(dd, context, android.R.id.background, "index", 509, noArgs);
                    }
                    case AI -> {
                        tintButton(dd, context, tintFn, R.id.widget_ai_mic, orb, ThemeColor.TILE, ThemeColor.ON_SURFACE);
                        dd.setContentDescription(R.id.widget_orb_frame, context.getString(R.string.widget_ai_type_spoken));
                        // The orb and the background both open "ai" with no parameters under code
                        // 500, and the mic opens it in voice mode under 501.
                        setOpenClickIntent(dd, context, R.id.widget_orb_frame, "ai", 500, noArgs);
                        setOpenClickIntent(dd, context, R.id.widget_ai_mic, "ai", 501, VOICE_PARAMS);
                        setOpenClickIntent(dd, context, android.R.id.background, "ai", 500, noArgs);
                    }
                    case VIEW -> {
                        // In VIEW the orb and the background lead to the same "index" route under
                        // code 509.
                        dd.setContentDescription(R.id.widget_orb_frame, context.getString(R.string.widget_open_spoken));
                        setOpenClickIntent(dd, context, R.id.widget_orb_frame, "index", 509, noArgs);
                        setOpenClickIntent(dd, context, android.R.id.background, "index", 509, noArgs);
                    }
                    default -> {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                }
                return dd;
            }
            // a banner: the orb inside a pill with the hint text
            case BAR -> {
                // The orb size inside the pill; it stays 40 only for the quiet layout.
                float mark = 40.0F;
                // RemoteViews can only resize views from API 31 on
                boolean modern = Build.VERSION.SDK_INT >= 31;
                // Below 56 tall the padding comes from edgePadding (0, 4 or 8); otherwise it is a
                // fixed 4.
                boolean compact = heightDp < 56.0F;
                float padding = compact
                    ? edgePadding(heightDp)
                    : 4.0F;

                // Quiet means a backdrop without elevation that is not compact. Quiet gets its own
                // layout and a fixed 56 pill, and its pill height is never set.
                boolean quiet = elevation <= 0 && !compact;
                // The card variant is chosen only before API 31; from API 31 on, a card uses the
                // plain bar layout and gets its pill height set instead.
                int layout = quiet
                    ? R.layout.widget_ai_bar_none
                    : background.isCard() && !modern
                    ? R.layout.widget_ai_bar_card
                    : R.layout.widget_ai_bar;

                // Example: 60 tall with elevation gives padding 4 and hit min(48, 52) = 48. At 40
                // tall on API 31, it gives padding 4 and hit 32.
                float hit = !quiet
                    ? Math.min(48.0F, heightDp - padding * 2)
                    : 56.0F;
                if (!quiet) {
                    // With hit 48 the orb is 36; with hit 32 it is min(36, 28) = 28, which leaves
                    // a 2 dp inset on each side in bindPillContent.
                    mark = hit >= 48.0F
                        ? 36.0F
                        : Math.min(36.0F, hit - 4.0F);
                }

                float paddingX = elevation > 0
                    ? 8.0F
                    : 0.0F;

                RemoteViews dd = new RemoteViews(context.getPackageName(), layout);
                WidgetUtils.setBackdrop(dd, tintFn, background);
                WidgetUtils.setPadding(dd, context, R.id.widget_ai_content, paddingX, padding, paddingX, padding);
                if (modern && !quiet) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the pill becomes exactly hit dp
                    // tall.
                    dd.setViewLayoutHeight(R.id.widget_ai_pill, hit, 1);
                }
                // The text may use min(hit, height minus both paddings). For a quiet bar 80 tall
                // that is min(56, 72) = 56.
                bindPillContent(dd, context, content, tintFn, action, widthDp, paddingX, hit, mark,
                        Math.min(hit, heightDp - padding * 2));
                return dd;
            }
            // tall and narrow: the orb above a label and its buttons
            case STACK -> {
                // Same choice as the orb shape, except that AI uses the longer widget_add_with_ai
                // heading.
                int headingId = R.string.widget_add_short;
                switch (action) {
                    case AI -> headingId = R.string.widget_add_with_ai;
                    case ADD -> {
                    }
                    case VIEW -> headingId = R.string.widget_open;
                    default -> {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                }
                String heading = context.getString(headingId);
                float frame = elevation > 0
                    ? 8.0F
                    : 0.0F;
                boolean card = background.isCard();
                boolean flat = !card;
                // On a flat backdrop the label becomes a pill with 10 dp side padding; on a card
                // it sits bare.
                float pillX = !card
                    ? 10.0F
                    : 0.0F;
                // The width left for the label is the width less both frames and both pill sides.
                // Example: 150 wide with elevation and no card gives 150 - 16 - 20 = 114. Sizes
                // run from toPx(context, 13) down to 11.
                Float label = CodecUtils.findFittingSize(
                    CollectionUtils.listOf(heading), widthDp - 2.0F * frame - 2.0F * pillX, Float.MAX_VALUE,
                    WidgetUtils.toPx(context, 13.0F), 11.0F,
                    new TextMeasurer(context, true, false)
                );
                RemoteViews dd = new RemoteViews(context.getPackageName(), R.layout.widget_ai_stack);
                WidgetUtils.setBackdrop(dd, tintFn, background);
                WidgetUtils.setPadding(dd, context, R.id.widget_ai_content, frame, frame, frame, frame);
                applyOrb(dd, tintFn, action, flat);
                if (label != null) {
                    dd.setViewVisibility(R.id.widget_ai_label, 0);
                    dd.setTextViewText(R.id.widget_ai_label, heading);
                    dd.setTextViewTextSize(R.id.widget_ai_label, TypedValue.COMPLEX_UNIT_DIP, label);
                    tintFn.setTintColor(dd, R.id.widget_ai_label, "setTextColor",
                        action == WidgetAction.VIEW ? ThemeColor.ON_SURFACE_VARIANT : ThemeColor.ON_SURFACE);
                    // The pill also gets 4 dp above and below, but only on a flat backdrop.
                    float pillY = !card
                        ? 4.0F
                        : 0.0F;
                    // Resource 0 clears any pill background when the backdrop is a card.
                    dd.setInt(R.id.widget_ai_label, "setBackgroundResource",
                        !card ? R.drawable.widget_pill_background : 0);
                    if (!card) {
                        tintFn.setTintList(dd, R.id.widget_ai_label, "setBackgroundTintList", ThemeColor.TILE);
                    }
                    WidgetUtils.setPadding(dd, context, R.id.widget_ai_label, pillX, pillY, pillX, pillY);
                } else {
                    dd.setViewVisibility(R.id.widget_ai_label, 8);
                }
                // The button row is hidden only for VIEW. The expense button is always gone
                // because widget_ai_main is the expense target in ADD.
                setVisible(dd, R.id.widget_ai_buttons, action != WidgetAction.VIEW);
                setVisible(dd, R.id.widget_ai_mic, action == WidgetAction.AI);
                setVisible(dd, R.id.widget_ai_camera, action == WidgetAction.AI);
                dd.setViewVisibility(R.id.widget_add_expense, 8);
                setVisible(dd, R.id.widget_add_income, action == WidgetAction.ADD);
                switch (action) {
                    case AI -> {
                        // Mic and camera are fixed at 36 dp here, whatever the widget size.
                        tintButton(dd, context, tintFn, R.id.widget_ai_mic, 36.0F, ThemeColor.TILE, ThemeColor.ON_SURFACE);
                        tintButton(dd, context, tintFn, R.id.widget_ai_camera, 36.0F, ThemeColor.TILE, ThemeColor.ON_SURFACE);
                        dd.setContentDescription(R.id.widget_ai_main, context.getString(R.string.widget_ai_type_spoken));
                        // Main area and background open "ai" under 500; mic and camera add their
                        // mode parameters under 501 and 502.
                        setOpenClickIntent(dd, context, R.id.widget_ai_main, "ai", 500, noArgs);
                        setOpenClickIntent(dd, context, R.id.widget_ai_mic, "ai", 501, VOICE_PARAMS);
                        setOpenClickIntent(dd, context, R.id.widget_ai_camera, "ai", 502, CAMERA_PARAMS);
                        setOpenClickIntent(dd, context, android.R.id.background, "ai", 500, noArgs);
                    }
                    case ADD -> {
                        // The arguments are income on, oval base on, and expense off, so only the
                        // income button is bound here, 36 dp wide.
                        setAddButtons(dd, context, tintFn, 36.0F, true, true, false, flat);
                        dd.setContentDescription(R.id.widget_ai_main, context.getString(R.string.widget_add_expense));
                        setOpenClickIntent(dd, context, R.id.widget_ai_main, "add_expense", 507, noArgs);
                        setOpenClickIntent(dd, context, android.R.id.background, "add_expense", 507, noArgs);
                    }
                    case VIEW -> {
                        dd.setContentDescription(R.id.widget_ai_main, context.getString(R.string.widget_open_spoken));
                        setOpenClickIntent(dd, context, R.id.widget_ai_main, "index", 509, noArgs);
                        setOpenClickIntent(dd, context, android.R.id.background, "index", 509, noArgs);
                    }
                    default -> {
                        Check.noWhenBranchMatched();
                        return null;
                    }
                }
                return dd;
            }
            // wide and tall: the pill, a live line about today, and question chips
            case PANEL -> {
                // The same value pads all four sides in the panel, so lineSpace below removes it
                // twice from the height.
                float paddingX = elevation > 0
                    ? 8.0F
                    : 0.0F;
                float innerWidth = widthDp - paddingX * 2;

                RemoteViews dd = new RemoteViews(context.getPackageName(), R.layout.widget_ai_panel);
                WidgetUtils.setBackdrop(dd, tintFn, background);
                WidgetUtils.setPadding(dd, context, R.id.widget_ai_content, paddingX, paddingX, paddingX, paddingX);
                // The pill here is fixed: a 52 circle, a 36 orb and a 52 text height, which gives
                // an 8 dp inset.
                bindPillContent(dd, context, content, tintFn, action, widthDp, paddingX, 52.0F, 36.0F, 52.0F);

                // A 32 dp chip row is reserved only for AI with at least one ask entry and a
                // height of 150 or more, the same height limit chipSlots uses below.
                boolean latest = action == WidgetAction.AI
                    && !ask.isEmpty()
                    && !(heightDp < 150.0F);

                // Example: 180 tall with elevation and a chip row gives 180 - 16 - 52 - 32 = 80 dp
                // for the status line.
                float lineSpace = heightDp - paddingX * 2 - 52.0F - (latest ? 32.0F : 0.0F);
                boolean card = background.isCard();
                Instant now = Instant.now();
                String day = content.day;
                String spent = content.todaySpent;
                boolean masked = content.masked;
                String tz = content.tz;
                // Compares the content's day with now in the content's zone.
                TodayState state = DayUtils.stateOf(day, tz, now);
                Integer count = content.todayCount;
                Resources resources = context.getResources();
                String line;
                // A null count or a STALE day asks the user to open the app. NEXT or a zero count
                // says nothing today. Otherwise the plural shows the count, and the spent amount
                // too unless it is masked or empty.
                if (count != null && state != TodayState.STALE) {
                    if (state != TodayState.NEXT && count.intValue() != 0) {
                        if (!masked && spent.length() != 0) {
                            line = resources.getQuantityString(R.plurals.widget_ai_today, count.intValue(), spent, count);
                        } else {
                            line = resources.getQuantityString(R.plurals.widget_ai_today_masked, count.intValue(), count);
                        }
                    } else {
                        line = context.getString(R.string.widget_nothing_today);
                    }
                } else {
                    line = context.getString(R.string.widget_open_to_update);
                }
                LastEntry last = content.last;
                String label = null;
                // The last entry is shown only when both the content day and the entry's own date
                // are today.
                if (last != null) {
                    String question = last.label;
                    String when = last.date;
                    String answer = last.amount;
                    String detail = last.category;
                    if (state == TodayState.TODAY
                        && when.length() > 0
                        && DayUtils.stateOf(when, tz, now) == TodayState.TODAY
                    ) {
                        // LocalTime.parse needs ISO local time such as 14:05 and throws
                        // DateTimeParseException otherwise. The hour and minute go onto today's
                        // Calendar so that DateFormat can follow the device's 12 or 24 hour
                        // setting.
                        LocalTime localTime = LocalTime.parse(last.time);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, localTime.getHour());
                        calendar.set(Calendar.MINUTE, localTime.getMinute());
                        calendar.set(Calendar.SECOND, 0);
                        String time = DateFormat.getTimeFormat(context).format(calendar.getTime());
                        // Four variants: with no category, one of the top strings; masked drops
                        // the entry's label argument; unmasked passes the label, plus the category
                        // when one is present.
                        label = detail.length() == 0 && masked
                            ? context.getString(R.string.widget_ai_last_top_masked, answer, time)
                            : detail.length() == 0
                            ? context.getString(R.string.widget_ai_last_top, answer, question, time)
                            : masked
                            ? context.getString(R.string.widget_ai_last_masked, answer, detail, time)
                            : context.getString(R.string.widget_ai_last, answer, question, detail, time);
                    }
                }
                // Holds one or two strings, and the single size fitted below must suit both.
                ArrayList slot = CollectionUtils.listOfNotNull(new String[]{line, label});
                boolean widthLocked = Build.VERSION.SDK_INT >= 31;
                // Multi-line sizing needs the height to be settable (API 31) and at least 44 dp of
                // space; otherwise the line is held to a 20 dp fit and a 28 dp row.
                boolean fourLines = widthLocked && lineSpace >= 44.0F;
                TextMeasurer measurer = new TextMeasurer(context, false, false);
                // a card hugs its back, so its text sits tighter
                float pillAt = card
                    ? 8.0F
                    : 12.0F;
                // Vertical pill padding used when the line may wrap: 4 on a card, 6 on a flat
                // backdrop.
                float pillAt2 = card
                    ? 4.0F
                    : 6.0F;
                // Example: 200 wide with elevation on a card gives 184 - 16 = 168 dp of width.
                // With lineSpace 80 the height is 72, and sizes run from toPx(context, 15) down to
                // 10.
                float text = CodecUtils.fittingSizeOrMin(
                    slot, innerWidth - pillAt * 2,
                    fourLines ? lineSpace - pillAt2 * 2 : 20.0F,
                    WidgetUtils.toPx(context, fourLines ? 15.0F : 13.0F), 10.0F, measurer
                );
                if (widthLocked) {
                    float lineHeight;
                    if (fourLines) {
                        // Rounding the measured line height up keeps the row from clipping the
                        // text by a fraction of a dp.
                        lineHeight = pillAt2 * 2 + (float) Math.ceil(measurer.lineHeight(text));
                    } else {
                        lineHeight = 28.0F;
                    }
                    dd.setViewLayoutHeight(R.id.widget_ai_line, lineHeight, 1);
                    // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, with unit 0 being
                    // COMPLEX_UNIT_PX. Flat pills hug their text, and card rows span the width.
                    int di = !card
                        ? -2
                        : -1;
                    for (Number id : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.widget_ai_today, R.id.widget_ai_last})) {
                        dd.setViewLayoutWidth(id.intValue(), di, 0);
                    }
                }
                dd.setTextViewText(R.id.widget_ai_today, line);
                // Without a last entry both flipper children show the same line, and flipping is
                // stopped below.
                dd.setTextViewText(R.id.widget_ai_last, label != null ? label : line);
                for (Number id : (List<Number>) CollectionUtils.listOf(new Integer[]{R.id.widget_ai_today, R.id.widget_ai_last})) {
                    int viewId = id.intValue();
                    dd.setTextViewTextSize(viewId, TypedValue.COMPLEX_UNIT_DIP, text);
                    // Only a card in single-line mode uses the muted colour; all other cases use
                    // ON_SURFACE.
                    tintFn.setTintColor(
                        dd, viewId, "setTextColor",
                        !fourLines && card
                            ? ThemeColor.ON_SURFACE_VARIANT
                            : ThemeColor.ON_SURFACE
                    );

                    dd.setInt(
                        viewId, "setBackgroundResource",
                        !card ? R.drawable.widget_pill_background : R.drawable.widget_row_background
                    );
                    if (!card) {
                        tintFn.setTintList(
                            dd, viewId,
                            "setBackgroundTintList",
                            ThemeColor.TILE
                        );
                    }
                    WidgetUtils.setPadding(dd, context, viewId, pillAt, 0.0F, pillAt, 0.0F);
                }
                // Flips every 5 s between today and the last entry only when there is a last
                // entry; otherwise it stays on the first child.
                setFlipping(dd, R.id.widget_ai_line, label == null, 5000);
                setOpenClickIntent(dd, context, R.id.widget_ai_line, "index", 510, noArgs);
                setOpenClickIntent(dd, context, R.id.widget_ai_today, "index", 510, noArgs);
                // With a shown last entry, its row opens "record" with the entry id under 506;
                // otherwise it opens the index like the other rows.
                if (label != null && last != null) {
                    Map linkParams = Collections.singletonMap("id", last.recordId);
                    setOpenClickIntent(dd, context, R.id.widget_ai_last, "record", 506, linkParams);
                } else {
                    setOpenClickIntent(dd, context, R.id.widget_ai_last, "index", 510, noArgs);
                }
                // Example: a status size of 12.5 gives max(13.5, 11) = 13.5, which is then capped
                // by WidgetUtils.toPx(context, 12). A tiny status size still lets chips start at
                // 11.
                float maxChipSize = Math.min(WidgetUtils.toPx(context, 12.0F), Math.max(text + 1.0F, 11.0F));
                List list;
                if (action == WidgetAction.AI) {
                    int chipSlots;
                    // Chip slots: none under 150 tall, two from 280 wide, one otherwise. For
                    // example, 300 by 180 gives 2.
                    if (heightDp < 150.0F) {
                        chipSlots = 0;
                    } else if (widthDp >= 280.0F) {
                        chipSlots = 2;
                    } else {
                        chipSlots = 1;
                    }
                    // Takes the first entries of ask in order, so list and labels line up index by
                    // index.
                    list = CollectionUtils.take(ask, chipSlots);
                } else {
                    list = EmptyLists.INSTANCE;
                }

                ArrayList labels = new ArrayList<>(CollectionUtils.sizeOrDefault(list));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    labels.add(((AskChip) it.next()).label);
                }
                float density = context.getResources().getDisplayMetrics().density;
                // Flag 1 is Paint.ANTI_ALIAS_FLAG. Text is measured in pixels at pt times density,
                // then divided by density to get dp.
                Paint measure = new TextPaint(1);
                measure.setTypeface(Typeface.create("sans-serif-medium", 0));
                // Chips may fill 96 percent of the inner width.
                float rowWidth = 0.96F * innerWidth;
                int shown = labels.size();
                Pair chips;
                // drop chips and shrink the text in half steps until the chips fit on one row
                search:
                while (true) {
                    if (shown <= 0) {
                        // When no chip count fits, the result is zero chips, and the 11 size is
                        // never applied.
                        chips = new Pair(0, 11.0F);
                        break;
                    }
                    Iterable candidates = CollectionUtils.take(labels, shown);
                    // Starts from maxChipSize rounded down to a half step (13.7 becomes 13.5) and
                    // steps down by 0.5 to 11. The 10.999 bound keeps 11 despite float error.
                    for (float pt = (float) Math.floor(maxChipSize / 0.5F) * 0.5F; pt >= 10.999F; pt -= 0.5F) {
                        double sum = 0.0;
                        for (String chipText : (Iterable<String>) candidates) {
                            measure.setTextSize(pt * density);
                            // Each chip costs its text width plus a fixed 40 dp.
                            sum += (double) (measure.measureText(chipText) / density + 40.0F);
                        }
                        // Gaps are 8 dp between chips. Example: with rowWidth 272.64, texts of 90
                        // and 110 dp give 130 + 150 + 8 = 288, which is too wide, so the size
                        // shrinks, and past 11 the last chip is dropped.
                        if (sum + (shown - 1) * 8.0F <= rowWidth) {
                            measure.setTextSize(pt * density);
                            Paint.FontMetrics fontMetrics = measure.getFontMetrics();
                            // A size that fits the width is also rejected if its line height
                            // exceeds 32 dp, the height reserved for the row.
                            if ((fontMetrics.descent - fontMetrics.ascent) / density <= 32.0F) {
                                chips = new Pair(shown, pt);
                                break search;
                            }
                        }
                    }
                    shown--;
                }

                int chipCount = ((Number) chips.first).intValue();
                float chipSize = ((Number) chips.second).floatValue();
                setVisible(dd, R.id.widget_ai_chips, chipCount > 0);

                Iterator chipIds = CHIP_IDS.iterator();
                int i = 0;
                while (chipIds.hasNext()) {
                    int next = i + 1;
                    HealthNotice ids = (HealthNotice) chipIds.next();
                    int chipId = ((Number) ids.first).intValue();
                    int iconId = ((Number) ids.second).intValue();
                    int textId = ((Number) ids.third).intValue();
                    // Chip views past chipCount are hidden, so a second chip view never shows
                    // stale data.
                    boolean show = i < chipCount;

                    setVisible(dd, chipId, show);
                    if (show) {
                        // Index i is below chipCount, and chipCount is at most labels.size(),
                        // which equals list.size(), so the get stays in range.
                        AskChip chip = (AskChip) list.get(i);
                        String chipLabel = chip.label;
                        String question = chip.question;
                        dd.setTextViewText(textId, chipLabel);
                        dd.setTextViewTextSize(textId, TypedValue.COMPLEX_UNIT_DIP, chipSize);
                        dd.setContentDescription(chipId, question);

                        tintFn.setTintList(
                            dd, chipId,
                            "setBackgroundTintList", ThemeColor.TILE
                        );

                        tintFn.setTintList(
                            dd, iconId,
                            "setImageTintList", ThemeColor.PRIMARY
                        );
                        tintFn.setTintColor(
                            dd, textId,
                            "setTextColor", ThemeColor.ON_SURFACE
                        );

                        Map q = Collections.singletonMap("q", question);
                        // Each chip opens "ask" with its question under its own code, 504 or 505.
                        setOpenClickIntent(dd, context, chipId, "ask", i + 504, q);
                    }
                    i = next;
                }
                return dd;
            }
            default -> {
                Check.noWhenBranchMatched();
                return null;
            }
        }
    }

    /** Fills the pill shared by the bar and panel layouts: the orb, the hint or static text, and its buttons. */
    public final void bindPillContent(
        RemoteViews dd, Context context, WidgetContent content,
        TintApplier tintFn, WidgetAction action,
        float widthDp, float paddingX, float circleDp, float markDp,
        float textHeight
    ) {
        // From 280 dp wide the pill gains a second button: the camera for AI, or income for ADD.
        boolean vacantSide = widthDp >= 280.0F;

        // Centres the orb in the circle width. Example: 52 and 36 give 8 dp on each side; quiet
        // bar values 56 and 40 also give 8.
        float pillInset = (circleDp - markDp) / 2.0F;
        WidgetUtils.setPadding(dd, context, R.id.widget_ai_pill, pillInset, 0.0F, pillInset, 0.0F);
        tintFn.setTintList(dd, R.id.widget_ai_pill, "setBackgroundTintList", ThemeColor.TILE);
        WidgetUtils.setViewSize(dd, R.id.widget_orb_frame, markDp);

        // The orb frame sits on SURFACE inside the TILE pill, and applyOrb adds no extra base
        // here.
        tintFn.setTintList(dd, R.id.widget_orb_frame, "setBackgroundTintList", ThemeColor.SURFACE);
        applyOrb(dd, tintFn, action, false);

        // The count of orb-sized buttons beside the text, which is subtracted from the text width
        // below.
        int buttons;
        switch (action) {
            case AI -> buttons = vacantSide ? 2 : 1;
            case ADD -> buttons = vacantSide ? 1 : 0;
            case VIEW -> buttons = 0;
            default -> {
                Check.noWhenBranchMatched();
                return;
            }
        }
        // Example: a 300 wide panel with elevation in AI gives 300 - 16 - 16 - 36 - 14 - 72 = 146
        // dp. A quiet 220 bar in AI gives 220 - 0 - 16 - 40 - 14 - 40 = 110 dp.
        float textWidth = widthDp
                - paddingX * 2
                - pillInset * 2
                - markDp
                - 10.0F
                - 4.0F
                - buttons * markDp;
        TextMeasurer measurer = new TextMeasurer(context, false, false);
        setVisible(dd, R.id.widget_ai_hints, action == WidgetAction.AI);
        // Exactly one of the hint flipper and the static text is visible, chosen by whether the
        // behaviour is AI.
        setVisible(dd, R.id.widget_ai_static, action != WidgetAction.AI);
        setVisible(dd, R.id.widget_ai_mic, action == WidgetAction.AI);
        setVisible(dd, R.id.widget_ai_camera, action == WidgetAction.AI && vacantSide);
        dd.setViewVisibility(R.id.widget_add_expense, 8);
        setVisible(dd, R.id.widget_add_income, action == WidgetAction.ADD && vacantSide);
        ThemeColor center = ThemeColor.ON_SURFACE_VARIANT;
        EmptyArgs noArgs = EmptyArgs.INSTANCE;

        switch (action) {
            case ADD:
            case VIEW: {
                String label = context.getString(action == WidgetAction.ADD
                    ? R.string.widget_add_expense
                    : R.string.widget_view_only);
                // Only the size from the second element is used, and the label is always shown in
                // full text; the fallback list is empty.
                float fontSize = ((Number) HintFit.fitHints(
                    CollectionUtils.listOf(label), EmptyLists.INSTANCE, textWidth, textHeight,
                    WidgetUtils.toPx(context, 15.0F), measurer
                ).second).floatValue();
                dd.setTextViewText(R.id.widget_ai_static, label);
                dd.setTextViewTextSize(R.id.widget_ai_static, TypedValue.COMPLEX_UNIT_DIP, fontSize);
                tintFn.setTintColor(dd, R.id.widget_ai_static, "setTextColor", center);
                if (action == WidgetAction.ADD) {
                    // Mask 64 leaves bit 0x20 clear, so there is no expense button, and sets bit
                    // 0x40, so flat is forced false. Income appears only when vacantSide, with no
                    // oval base.
                    setAddButtonsWithDefaults(this, dd, context, tintFn, markDp, vacantSide, false, false, 64);
                    dd.setContentDescription(R.id.widget_ai_pill, context.getString(R.string.widget_add_expense));
                    setOpenClickIntent(dd, context, R.id.widget_ai_pill, "add_expense", 507, noArgs);
                    setOpenClickIntent(dd, context, android.R.id.background, "add_expense", 507, noArgs);
                    return;
                }
                dd.setContentDescription(R.id.widget_ai_pill, context.getString(R.string.widget_open_spoken));
                setOpenClickIntent(dd, context, R.id.widget_ai_pill, "index", 509, noArgs);
                setOpenClickIntent(dd, context, android.R.id.background, "index", 509, noArgs);
                return;
            }
            case AI: {
                Iterable resIds = CollectionUtils.listOf(new Integer[]{
                    R.string.widget_hint_generic_1,
                    R.string.widget_hint_generic_2,
                    R.string.widget_hint_scan
                });
                // Resolves the three default hint strings, used when the content has none and
                // passed as the fallback either way.
                ArrayList defaults = new ArrayList<>(CollectionUtils.sizeOrDefault(resIds));
                for (Number resId : (Iterable<Number>) resIds) {
                    defaults.add(context.getString(resId.intValue()));
                }
                List hintTexts = content.aiHints;
                // The first element is the list of hints to show, and the second is one font size
                // shared by all three views.
                Pair fitted = HintFit.fitHints(
                    hintTexts.isEmpty() ? defaults : hintTexts, defaults, textWidth, textHeight,
                    WidgetUtils.toPx(context, 15.0F), measurer
                );
                List hints = (List) fitted.first;
                float fontSize = ((Number) fitted.second).floatValue();
                Iterator hintIds = HINT_IDS.iterator();
                int arg = 0;
                while (hintIds.hasNext()) {
                    int next = arg + 1;
                    int hintId = ((Number) hintIds.next()).intValue();
                    // Fills all three hint views; when fewer hints fitted, the remaining views
                    // repeat the last one.
                    dd.setTextViewText(hintId,
                        (CharSequence) (arg >= 0 && arg < hints.size() ? hints.get(arg) : (String) CollectionUtils.last(hints)));
                    dd.setTextViewTextSize(hintId, TypedValue.COMPLEX_UNIT_DIP, fontSize);
                    tintFn.setTintColor(dd, hintId, "setTextColor", center);
                    arg = next;
                }

                // Cycles every 4 s only with two or more hints; otherwise it holds the first.
                setFlipping(dd, R.id.widget_ai_hints, hints.size() < 2, 4000);
                ThemeColor onSurface = ThemeColor.ON_SURFACE;
                // A null base skips the background tint, so the buttons take on the pill's TILE
                // colour; only the glyphs are tinted.
                tintButton(dd, context, tintFn, R.id.widget_ai_mic, markDp, null, onSurface);
                if (vacantSide) {
                    tintButton(dd, context, tintFn, R.id.widget_ai_camera, markDp, null, onSurface);
                }
                dd.setContentDescription(R.id.widget_ai_pill, context.getString(R.string.widget_ai_type_spoken));
                setOpenClickIntent(dd, context, R.id.widget_ai_pill, "ai", 500, noArgs);
                setOpenClickIntent(dd, context, R.id.widget_ai_mic, "ai", 501, VOICE_PARAMS);
                if (vacantSide) {
                    setOpenClickIntent(dd, context, R.id.widget_ai_camera, "ai", 502, CAMERA_PARAMS);
                }
                setOpenClickIntent(dd, context, android.R.id.background, "ai", 500, noArgs);
                return;
            }
            default:
                Check.noWhenBranchMatched();
        }
    }

    /** Sets the orb's disc, glow and glyph for the action, and whether it sits on a base. */
    public static void applyOrb(RemoteViews dd, TintApplier tintFn, WidgetAction action, boolean hasBase) {
        // VIEW draws the orb on the tile disc; AI and ADD use the standard disc and colour it
        // below.
        int disc = action == WidgetAction.VIEW
            ? R.drawable.widget_orb_disc_tile
            : R.drawable.widget_orb_disc;

        int icon;
        ThemeColor fillColor;
        ThemeColor glyphColor;

        switch (action) {
            case AI -> {
                fillColor = ThemeColor.PRIMARY;
                icon = R.drawable.ic_widget_orb_ai;
                glyphColor = ThemeColor.PRIMARY;
            }
            case ADD -> {
                fillColor = ThemeColor.EXPENSE;
                icon = R.drawable.ic_widget_orb_add;
                glyphColor = ThemeColor.EXPENSE;
            }
            case VIEW -> {
                fillColor = ThemeColor.TILE;
                icon = R.drawable.ic_widget_orb_open;
                glyphColor = ThemeColor.ON_SURFACE_VARIANT;
            }
            default -> {
                Check.noWhenBranchMatched();
                return;
            }
        }

        dd.setImageViewResource(R.id.widget_orb, disc);
        // Only AI gets the glow drawable; the others reuse the disc in the glow slot, tinted the
        // same.
        dd.setImageViewResource(R.id.widget_orb_glow, action == WidgetAction.AI ? R.drawable.widget_orb_glow : disc);
        dd.setImageViewResource(R.id.widget_orb_glyph, icon);

        tintFn.setTintList(dd, R.id.widget_orb, "setImageTintList", fillColor);
        tintFn.setTintList(dd, R.id.widget_orb_glow, "setImageTintList", fillColor);
        tintFn.setTintList(dd, R.id.widget_orb_glyph, "setImageTintList", glyphColor);

        // The orb flipper cycles every 2.6 s only for AI; other behaviours show its first child.
        setFlipping(dd, R.id.widget_orb_flipper, !(action == WidgetAction.AI), 2600);

        // A base sets the tile drawable and tints it TILE; otherwise resource 0 clears the
        // background.
        dd.setInt(R.id.widget_orb_flipper, "setBackgroundResource", hasBase ? R.drawable.widget_orb_base : 0);
        if (hasBase) {
            tintFn.setTintList(dd, R.id.widget_orb_flipper, "setBackgroundTintList", ThemeColor.TILE);
        }
    }

    /** Calls {@link #setAddButtons} with the expense and flat arguments taken from the bits of {@code mask}. */
    public static void setAddButtonsWithDefaults(
        AiWidgetProvider provider, RemoteViews dd, Context context, TintApplier tintFn, float dp,
        boolean income, boolean ovalBase, boolean flat, int mask
    ) {
        // Bit 0x20 turns the expense button on, and bit 0x40 forces flat to false. Mask 32 gives
        // expense on with flat kept; mask 64 gives expense off with flat false.
        provider.setAddButtons(dd, context, tintFn, dp, income, ovalBase, (mask & 0x20) != 0,
                (mask & 0x40) != 0 ? false : flat);
    }

    /** The two round buttons that record instead of asking. */
    public final void setAddButtons(
        RemoteViews dd, Context context, TintApplier tintFn, float dp,
        boolean income, boolean ovalBase, boolean expense, boolean flat
    ) {
        EmptyArgs emptyArgs = EmptyArgs.INSTANCE;
        ThemeColor tile = ThemeColor.TILE;
        int tileBackground = R.drawable.widget_round_tile;
        if (expense) {
            ThemeColor expenseColor = ThemeColor.EXPENSE;
            ThemeColor surface;
            // Without an oval base the button's background is left as the layout has it, and null
            // skips its background tint.
            if (!ovalBase) {
                surface = null;
            } else {
                // A flat button uses the round tile tinted TILE; otherwise it uses the coloured
                // round drawable tinted with the expense colour.
                dd.setInt(R.id.widget_add_expense, "setBackgroundResource", flat
                        ? R.drawable.widget_round_tile
                        : R.drawable.widget_round_expense);
                surface = flat
                    ? tile
                    : expenseColor;
            }

            tintButton(dd, context, tintFn, R.id.widget_add_expense, dp, surface, expenseColor);
            setOpenClickIntent(dd, context, R.id.widget_add_expense, "add_expense", 507, emptyArgs);
        }

        // Income mirrors expense, with the income drawable and colour and route "add_income" under
        // code 508.
        if (income) {
            ThemeColor incomeColor = ThemeColor.INCOME;
            ThemeColor surface2;
            if (!ovalBase) {
                surface2 = null;
            } else {
                dd.setInt(R.id.widget_add_income, "setBackgroundResource", !flat
                        ? R.drawable.widget_round_income
                        : tileBackground);
                surface2 = flat
                    ? tile
                    : incomeColor;
            }

            tintButton(dd, context, tintFn, R.id.widget_add_income, dp, surface2, incomeColor);
            setOpenClickIntent(dd, context, R.id.widget_add_income, "add_income", 508, emptyArgs);
        }
    }

    /**
     * Padding table: 56 or more tall gives 8; shorter gives 4 from API 31 on and 0 before.
     */
    public static float edgePadding(float heightDp) {
        if (heightDp >= 56.0F) {
            return 8.0F;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return 4.0F;
        }
        return 0.0F;
    }

    /**
     * Sizes the icon to dp, tints the background only when a base colour is given, and always
     * tints the image with the label colour.
     */
    public static void tintButton(
        RemoteViews dd, Context context, TintApplier tintFn, int id, float dp,
        ThemeColor base, ThemeColor label
    ) {
        WidgetUtils.setIconSize(dd, context, id, dp);
        if (base != null) {
            tintFn.setTintList(dd, id, "setBackgroundTintList", base);
        }
        tintFn.setTintList(dd, id, "setImageTintList", label);
    }

    /**
     * Maps true and false to View.VISIBLE (0) and View.GONE (8).
     */
    public static void setVisible(RemoteViews dd, int id, boolean visible) {
        if (visible) {
            dd.setViewVisibility(id, 0);
        } else {
            dd.setViewVisibility(id, 8);
        }
    }

    /** A flipper that should not animate gets an interval too long to elapse and shows its first child. */
    public static void setFlipping(RemoteViews dd, int flipper, boolean animating, int everyMillis) {
        // Callers pass true when there is nothing to cycle. True sets an interval of
        // Integer.MAX_VALUE and pins the first child; false flips every everyMillis ms.
        int rest;
        if (animating) {
            rest = Integer.MAX_VALUE;
        } else {
            rest = everyMillis;
        }
        dd.setInt(flipper, "setFlipInterval", rest);
        if (animating) {
            dd.setDisplayedChild(flipper, 0);
        }
    }
}
