/*
 * Builds the RemoteViews for an accounts home-screen widget from a WidgetContent snapshot and the
 * widget's size in dp. buildViews first turns a missing count, a locked state or an empty list
 * into a message view. Otherwise it picks one of three layouts: a single account, two or three
 * side-by-side columns, or a list with an optional due line and have/owe footer. Every text size
 * is searched with TextMeasurer and the CodecUtils fitting helpers, shrinking in half steps
 * through fitDual and fitNamesToWidths. Taps route through setOpenClickIntent with request codes
 * 920 to 923 for widget-level targets and 900 plus the position for individual accounts.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AccountItem;
import unnamed.BottomBarState;
import unnamed.Pair;
import unnamed.Check;
import unnamed.CollectionUtils;
import unnamed.AccountDue;
import unnamed.EmptyArgs;
import unnamed.FitOrderComparator;
import unnamed.FitResult;
import unnamed.FooterFit;
import unnamed.ListPlanner;
import unnamed.MessageState;
import unnamed.MoneyWidgetProvider;
import unnamed.Plan;
import unnamed.TextFit;
import unnamed.TextMeasurer;
import unnamed.ThemeColor;
import unnamed.TintApplier;
import unnamed.WidgetContent;
import unnamed.AccountsLayout;
import unnamed.ChartPresets;
import unnamed.CodecUtils;
import unnamed.WidgetUtils;
import unnamed.StringUtils;

/**
 * Accounts widget: a list of accounts with their balances, shown as a single account, side-by-side
 * columns or a list depending on the widget's size. Text is sized to fit its slot; rows open the
 * tapped account.
 */
public final class AccountsWidgetProvider extends MoneyWidgetProvider {
    /**
     * getRows returns this preset list object itself; it is not copied per call.
     */
    public final ArrayList rows = ChartPresets.GRID_110_125_200_280_X_40_56_150_200;
    /**
     * The pair (110, 40) built in the constructor; getTheme returns it.
     */
    public final Pair size;

    public AccountsWidgetProvider() {
        Float width = 110.0F;
        Float height = 40.0F;
        size = new Pair(width, height);
    }

    // The account colour tints the badge; the initials fall back to the name's first letter.
    public static void bindInitials(RemoteViews views, TintApplier tint, AccountItem account, float px) {
        // A null account colour falls back to one fixed colour value, so every badge gets a
        // filter.
        Integer color = account.color;
        views.setInt(R.id.widget_acc_badge_bg, "setColorFilter", color != null ? color.intValue() : -7697782);
        // Alpha is on ImageView's 0–255 scale, so the tinted badge background stays faint behind
        // the initials.
        views.setInt(R.id.widget_acc_badge_bg, "setImageAlpha", 41);
        String initials = account.initials;
        if (initials.length() == 0) {
            // Locale.ROOT keeps the upper-casing independent of the device language, so the letter
            // does not change with locale-specific case rules.
            initials = StringUtils.take(account.displayName, 1).toUpperCase(Locale.ROOT);
        }
        views.setTextViewText(R.id.widget_acc_initials, initials);
        // The size argument is applied in dp units, the same unit as every other text size set in
        // this class.
        views.setTextViewTextSize(R.id.widget_acc_initials, TypedValue.COMPLEX_UNIT_DIP, px);
        tint.setTintColor(views, R.id.widget_acc_initials, "setTextColor", ThemeColor.ON_SURFACE);
    }

    public static void bindBalance(RemoteViews views, TintApplier tint, AccountItem account, float size, boolean masked) {
        String balance = account.balance;
        views.setTextViewText(R.id.widget_acc_balance, balance);
        views.setTextViewTextSize(R.id.widget_acc_balance, TypedValue.COMPLEX_UNIT_DIP, size);
        // Passes amountColor a flag that is true when amounts are masked or the balance is only
        // the em dash, together with ON_SURFACE; EXPENSE is handed to setEnabledTint as the other
        // colour.
        tint.setEnabledTint(views, R.id.widget_acc_balance,
                WidgetUtils.amountColor(balance, masked || balance.equals("\u2014"), ThemeColor.ON_SURFACE),
                ThemeColor.EXPENSE);
    }

    // One shared initials size for all badges of the given accounts.
    public static float initialsPx(Context context, List accounts, float badgeDp) {
        // Builds the same labels bindInitials would display, using the same fallback, so the
        // measured text matches the shown text.
        ArrayList<String> labels = new ArrayList<>(CollectionUtils.sizeOrDefault(accounts));
        for (AccountItem account : (List<AccountItem>) accounts) {
            String initials = account.initials;
            if (initials.length() == 0) {
                initials = StringUtils.take(account.displayName, 1).toUpperCase(Locale.ROOT);
            }
            labels.add(initials);
        }
        // The bounds scale with the badge. For a 24 dp badge the label must fit 17.28 wide and
        // 14.4 tall, starting at the smaller of WidgetUtils.toPx(context, 11) and 11.04, with a
        // floor of 7. For 28 dp the limits are 20.16 wide and 16.8 tall.
        return CodecUtils.fittingSizeOrMin(labels, badgeDp * 0.72F, 0.6F * badgeDp,
                Math.min(WidgetUtils.toPx(context, 11.0F), badgeDp * 0.46F), 7.0F,
                new TextMeasurer(context, true, false));
    }

    // Fits the due text on one line, else split at its " · " separator, else wrapped to two lines.
    public static final TextFit buildDueText(AccountDue due, float widthDp, Context context, TextMeasurer measurer,
            float roomDp) {
        // A null due gives null, and callers then treat the due line as absent.
        if (due != null) {
            String text = due.text;
            // The text gets 16 less than the given width and 6 less than the given room, with a
            // floor size of 10.
            float maxWidth = widthDp - 16.0F;
            float startSize = WidgetUtils.toPx(context, 12.0F);
            float maxHeight = roomDp - 6.0F;
            Float oneLine = CodecUtils.findFittingSize(CollectionUtils.listOf(text), maxWidth, maxHeight, startSize, 10.0F, measurer);
            if (oneLine != null) {
                float size = oneLine.floatValue();
                return new TextFit(text, size, 1);
            }
            // Only a separator found after the first character counts; a result of 0 or below
            // sends the text to the wrapped attempt instead.
            int separator = StringUtils.indexOf(text, " \u00b7 ", 0, false, 6);
            if (separator > 0) {
                String[] parts = new String[2];
                String first = parts[0] = StringUtils.trim(text.substring(0, separator)).toString();
                // Skips the three characters of the separator so the second part starts after it.
                separator += 3;
                String second = parts[1] = StringUtils.trim(text.substring(separator)).toString();
                // Both halves must fit at one shared size, each within half the available height.
                Float twoLines = CodecUtils.findFittingSize(CollectionUtils.listOf(parts), maxWidth, maxHeight / 2.0F, startSize, 10.0F,
                        measurer);
                if (twoLines != null) {
                    float size = twoLines.floatValue();
                    // When a separator exists but the halves do not fit, this branch is the only
                    // attempt, and the method ends with null.
                    return new TextFit(first + "\n" + second, size, 2);
                }
            } else {
                // With no separator, the whole text may wrap onto at most two lines.
                // splitIntoTwoLines then places the break for the chosen size, so the returned
                // text carries its own newline.
                Float wrapped = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(text), maxWidth, maxHeight, startSize, 10.0F, 2,
                        measurer);
                if (wrapped != null) {
                    float size = wrapped.floatValue();
                    return new TextFit(CodecUtils.splitIntoTwoLines(text, maxWidth, size, measurer), size, 2);
                }
            }
        }
        return null;
    }

    // The larger of the single-line and the two-line fit, or null when neither fits.
    public static final Float fitMessage(float maxWidth, float maxHeight, float startSize, TextMeasurer measurer,
            String text) {
        // Each attempt yields null when nothing down to size 10 fits. listOfNotNull drops those,
        // and maxOrNull then picks the larger size or returns null for an empty list.
        return CollectionUtils.maxOrNull(CollectionUtils.listOfNotNull(new Float[]{
                CodecUtils.findFittingSize(CollectionUtils.listOf(text), maxWidth, maxHeight, startSize, 10.0F, measurer),
                CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(text), maxWidth, maxHeight, startSize, 10.0F, 2, measurer)}));
    }

    // Steps the name size down by 0.5 until the checked names fit 96% of their widths (never below 10).
    public static float fitNamesToWidths(float size, TextMeasurer measurer, ArrayList widths, List names) {
        // With no names, the size comes back unchanged, without rounding or the floor of 10.
        if (names.isEmpty()) {
            return size;
        }
        // Only (n*3+3)/4 indices are checked, taken in FitOrderComparator's order. For 1, 2, 3, 4,
        // 5 or 8 names that is 1, 2, 3, 3, 4 and 6 names. Names after that cut are never measured.
        List checked = CollectionUtils.take(CollectionUtils.sortedWith(CollectionUtils.indices(names),
                new FitOrderComparator(size, measurer, widths, names)), (names.size() * 3 + 3) / 4);
        // Rounds down to a multiple of 0.5, so 13.7 gives 27 half steps, which is 13.5.
        float candidate = (float) Math.floor(size / 0.5F) * 0.5F;
        // The 9.999 bound lets 10.0 be tried even if float arithmetic leaves it a hair low.
        sizes: while (candidate >= 9.999F) {
            if (checked.isEmpty()) {
                return candidate;
            }
            Iterator iterator = checked.iterator();
            while (iterator.hasNext()) {
                int index = ((Number) iterator.next()).intValue();
                // A name passes when it measures at most 96% of its own width entry. The index
                // selects both the name and its width, so the lists must be parallel.
                if (!(measurer.textWidth(candidate, (String) names.get(index))
                        <= ((Number) widths.get(index)).floatValue() * 0.96F)) {
                    // One failing name drops the size for everyone. The labelled continue restarts
                    // the check from the first selected name at the new size.
                    candidate -= 0.5F;
                    continue sizes;
                }
            }
            return candidate;
        }
        // Reached when even 10 fails, or when the starting size was already below 10. A start of
        // 9.2 rounds to 9.0, skips the loop and still returns 10, so this method never returns
        // less than 10 for a non-empty list.
        return 10.0F;
    }

    public static void setVisible(RemoteViews views, int viewId, boolean visible) {
        // 0 and 8 are View.VISIBLE and View.GONE; a gone view takes no space in the layout.
        views.setViewVisibility(viewId, visible ? 0 : 8);
    }

    public static String accountSpokenLabel(Context context, AccountItem account, boolean masked) {
        // The spoken balance goes through maskAmount with the masked flag, so masking also applies
        // to screen readers.
        return context.getString(R.string.widget_accounts_row_spoken, account.displayName,
                MoneyWidgetProvider.maskAmount(context, account.balance, masked));
    }

    // When capped, the name size stays at most three quarters of the balance size (but not below 10).
    public static final float fitNameSize(boolean capToBalance, float size, AccountsWidgetProvider provider, List names,
            float width, TextMeasurer measurer, float balanceSize) {
        float result = 10.0F;
        if (capToBalance) {
            // Example: a balance size of 20 caps names at min(size, 15, 20). A balance of 12 gives
            // 0.75×12 = 9, raised to 10, so names cap at 10. A balance of 8 caps at 8, which the
            // floor below then raises back to 10.
            size = Math.min(Math.min(size, Math.max(10.0F, (float) Math.floor(0.75F * balanceSize / 0.5F) * 0.5F)),
                    (float) Math.floor(balanceSize / 0.5F) * 0.5F);
        }
        // A capped or starting size under 10 is replaced by 10, so fitNamesToWidths always starts
        // at 10 or above here.
        if (!(size < 10.0F)) {
            result = size;
        }
        // Every name gets the same width limit; this is the parallel list fitNamesToWidths indexes
        // into.
        ArrayList<Float> widths = new ArrayList<>(CollectionUtils.sizeOrDefault(names));
        for (String name : (List<String>) names) {
            widths.add(Float.valueOf(width));
        }
        return fitNamesToWidths(result, measurer, widths, names);
    }

    @Override
    public final Pair getTheme() {
        return size;
    }

    @Override
    public final ArrayList getRows() {
        return rows;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float widthDp, float heightDp) {
        // The order of checks matters: a missing count means no data yet, a lock hides accounts
        // even when the list is filled, and only then does an empty list mean no accounts.
        boolean masked = content.masked;
        List accounts = content.accounts;
        TintApplier tint = new TintApplier(context, content.palette);
        Integer count = content.accountsCount;
        if (count == null) {
            // A null count shows the prompt to open the app, with the count passed as 0.
            return message(context, tint, widthDp, heightDp, MessageState.OPEN, 0);
        }
        boolean locked = content.locked;
        MessageState empty = MessageState.EMPTY;
        if (locked) {
            // The locked message is used only when accounts exist; a locked store with zero
            // accounts shows the empty message.
            return message(context, tint, widthDp, heightDp, count.intValue() > 0 ? MessageState.LOCKED : empty, count);
        }
        if (accounts.isEmpty()) {
            return message(context, tint, widthDp, heightDp, empty, 0);
        }
        int accountCount = accounts.size();
        // List needs height 150 or more. Columns need width 200 or more and at least two accounts.
        // Anything else shows one account. The branches below treat ordinal 1 as columns and 2 as
        // list, and fall through to the single account on 0. Any other ordinal ends in
        // Check.noWhenBranchMatched().
        int ordinal = (heightDp >= 150.0F ? AccountsLayout.LIST
                : !(widthDp < 200.0F) && accountCount > 1 ? AccountsLayout.COLUMNS : AccountsLayout.ONE).ordinal();
        // padV and smallPad are defaults. The single-account branch lowers padV to 6 on short
        // widgets, and the columns branch raises smallPad to 8 on taller ones.
        ThemeColor surface = ThemeColor.SURFACE;
        ThemeColor variant = ThemeColor.ON_SURFACE_VARIANT;
        float padV = 8.0F;
        float smallPad = 6.0F;
        if (ordinal != 0) {
            EmptyArgs noArgs = EmptyArgs.INSTANCE;
            if (ordinal != 1) {
                TextFit dueText = null;
                if (ordinal == 2) {
                    // Below 200 dp wide, list rows use the stacked row layout, with the name above
                    // the balance.
                    int stacked = widthDp < 200.0F ? 1 : 0;
                    float innerWidth = widthDp - 16.0F;
                    TextMeasurer regular = new TextMeasurer(context, false, false);
                    TextMeasurer bold = new TextMeasurer(context, true, false);
                    TextMeasurer boldMono = new TextMeasurer(context, true, true);
                    // The footer gets 16 dp less than the list's inner width.
                    float footerWidth = innerWidth - 16.0F;
                    String have = content.accountsHave;
                    String owe = content.accountsOwe;
                    FooterFit footer;
                    // The footer exists only when a have amount is present; an owe amount alone
                    // never produces one.
                    if (have.length() == 0) {
                        footer = null;
                    } else {
                        String haveText = context.getString(R.string.widget_accounts_have, have);
                        String oweValue;
                        if (owe.length() > 0) {
                            oweValue = owe;
                        } else {
                            oweValue = null;
                        }
                        String oweText;
                        if (oweValue != null) {
                            oweText = context.getString(R.string.widget_accounts_owe, oweValue);
                        } else {
                            oweText = null;
                        }
                        // The visible footer uses the have and owe strings as given, while the
                        // spoken version passes each amount through maskAmount with the masked
                        // flag.
                        String haveSpoken = context.getString(R.string.widget_accounts_have,
                                MoneyWidgetProvider.maskAmount(context, have, masked));
                        if (owe.length() <= 0) {
                            owe = null;
                        }
                        String oweSpoken;
                        if (owe != null) {
                            oweSpoken = context.getString(R.string.widget_accounts_owe,
                                    MoneyWidgetProvider.maskAmount(context, owe, masked));
                        } else {
                            oweSpoken = null;
                        }
                        // Joins the spoken have and owe parts with ", "; a missing owe part is
                        // dropped first by listOfNotNull.
                        String spoken = CollectionUtils.joinToString(
                                CollectionUtils.listOfNotNull(new String[]{haveSpoken, oweSpoken}), ", ", null, null, null, 62);
                        float startSize = WidgetUtils.toPx(context, 12.0F);
                        String footerText;
                        if (oweText == null) {
                            footerText = haveText;
                        } else {
                            footerText = context.getString(R.string.widget_accounts_footer, haveText, oweText);
                        }
                        // The height limit is unbounded, so only the footer width decides the
                        // single-line size, with a floor of 10.
                        Float oneLine = CodecUtils.findFittingSize(CollectionUtils.listOf(footerText), footerWidth, Float.MAX_VALUE, startSize,
                                10.0F, regular);
                        if (oneLine != null) {
                            float footerSize = oneLine.floatValue();
                            footer = new FooterFit(footerText, footerSize, 1, spoken);
                        } else if (oweText == null) {
                            footer = null;
                        } else {
                            // The two-line form puts have and owe on separate lines at one shared
                            // size, and both must fit the footer width.
                            Float twoLines = CodecUtils.findFittingSize(CollectionUtils.listOf(new String[]{haveText, oweText}),
                                    footerWidth, Float.MAX_VALUE, startSize, 10.0F, regular);
                            if (twoLines != null) {
                                float footerSize = twoLines.floatValue();
                                footer = new FooterFit(haveText + "\n" + oweText, footerSize, 2, spoken);
                            } else {
                                footer = null;
                            }
                        }
                    }
                    float footerHeight;
                    if (footer != null) {
                        float lines = footer.lines;
                        // The footer's height is line height times line count plus 6. For example,
                        // a line height of 16 on two lines reserves 38.
                        footerHeight = regular.lineHeight(footer.size) * lines + 6.0F;
                    } else {
                        footerHeight = 0.0F;
                    }
                    AccountDue due = content.accountsDue;
                    int listSize = accounts.size();
                    // A first plan reserving nothing tells how many rows and whether a header
                    // would appear if no bottom band were used.
                    Plan basePlan = ListPlanner.planFor(heightDp, listSize, 0.0F);
                    float innerHeight = heightDp - 16.0F;
                    // The band gets what remains after a 24 dp header and 30 dp per listed row.
                    // Example: height 180 gives inner 164, minus 24 for the header and 4×30 for
                    // the rows, leaving 20.
                    float bandRoom = innerHeight - (basePlan.hasHeader ? 24.0F : 0.0F) - basePlan.listedCount * 30.0F;
                    int footerFits;
                    // The 0.01 slack lets a footer that fills the room exactly still count as
                    // fitting despite float rounding.
                    if (footerHeight > 0.0F && footerHeight <= 0.01F + bandRoom) {
                        footerFits = 1;
                    } else {
                        footerFits = 0;
                    }
                    // Prefer due text plus footer, then due text alone, then footer alone.
                    BottomBarState bar;
                    decide: {
                        if (footerFits != 0) {
                            // When the footer fits, the due text is first tried in the room left
                            // below the footer's height.
                            float dueRoom = bandRoom - footerHeight;
                            TextFit fitted = buildDueText(due, innerWidth, context, bold, dueRoom);
                            Float dueHeight;
                            if (fitted != null) {
                                float lines = fitted.lines;
                                dueHeight = bold.lineHeight(fitted.size) * lines + 6.0F;
                            } else {
                                dueHeight = null;
                            }
                            if (dueHeight != null) {
                                // The plan is recomputed with due and footer reserved together, so
                                // the row count can differ from the base plan.
                                float reserved = dueHeight.floatValue() + footerHeight;
                                bar = new BottomBarState(ListPlanner.planFor(heightDp, listSize, reserved), true, true,
                                        reserved, dueRoom);
                                break decide;
                            }
                        }
                        // Fallback: the due text alone is fitted in the whole band room.
                        TextFit fitted = buildDueText(due, innerWidth, context, bold, bandRoom);
                        Float dueHeight;
                        if (fitted != null) {
                            float lines = fitted.lines;
                            dueHeight = bold.lineHeight(fitted.size) * lines + 6.0F;
                        } else {
                            dueHeight = null;
                        }
                        if (dueHeight != null) {
                            float reserved = dueHeight.floatValue();
                            bar = new BottomBarState(ListPlanner.planFor(heightDp, listSize, reserved), true, false,
                                    reserved, bandRoom);
                        } else if (footerFits != 0) {
                            // Footer only; the due room is 0 because no due line is fitted.
                            bar = new BottomBarState(ListPlanner.planFor(heightDp, listSize, footerHeight), false, true,
                                    footerHeight, 0.0F);
                        } else {
                            // Neither piece fits, so nothing is reserved and the rows take the
                            // full height.
                            bar = new BottomBarState(ListPlanner.planFor(heightDp, listSize, 0.0F), false, false, 0.0F,
                                    0.0F);
                        }
                    }
                    boolean hasDue = bar.due;
                    if (hasDue) {
                        // Rebuilds the due text with the same room stored in the bar. The same
                        // inputs give the same fit that decided the layout.
                        dueText = buildDueText(due, innerWidth, context, bold, bar.dueRoomDp);
                    }
                    Plan plan = bar.plan;
                    int slotCount = plan.slotCount;
                    boolean hasHeader = plan.hasHeader;
                    // Rows share the height left after the header and any reserved band. Example:
                    // inner 164, header 24, band 38 and 4 slots give 25.5 per row.
                    float rowHeight = (innerHeight - (hasHeader ? 24.0F : 0.0F)
                            - (plan.reservesBand ? bar.heightDp : 0.0F)) / slotCount;
                    // Only the plan's listed count of accounts is shown; slots beyond it stay
                    // empty.
                    List shown = CollectionUtils.take(accounts, plan.listedCount);
                    // Side by side, the width loses 8 per side, the 24 dp badge and a 10 dp gap;
                    // stacked rows lose 6 per side and an 8 dp gap. Example: width 250 gives inner
                    // 234 and row width 184.
                    float rowWidth = innerWidth - (stacked == 0 ? 8.0F : smallPad) * 2.0F - 24.0F
                            - (stacked != 0 ? 8.0F : 10.0F);
                    // Text height leaves a 2 dp margin inside each row.
                    float textHeight = rowHeight - 2.0F;
                    ArrayList<String> names = new ArrayList<>(CollectionUtils.sizeOrDefault(shown));
                    Iterator iterator = shown.iterator();
                    while (iterator.hasNext()) {
                        names.add(((AccountItem) iterator.next()).displayName);
                    }
                    ArrayList<String> balances = new ArrayList<>(CollectionUtils.sizeOrDefault(shown));
                    Iterator balanceIterator = shown.iterator();
                    while (balanceIterator.hasNext()) {
                        balances.add(((AccountItem) balanceIterator.next()).balance);
                    }
                    FitResult fit;
                    if (stacked != 0) {
                        // Stacked rows give the name and the balance the full row width each, and
                        // names are not capped to the balance size.
                        fit = fitDual(names, balances, rowWidth, rowWidth, textHeight,
                                WidgetUtils.toPx(context, 12.0F), WidgetUtils.toPx(context, 14.0F), regular,
                                boldMono, false);
                    } else {
                        // Side by side: the balance takes its width first, names get the rest of the row.
                        float balanceSize = CodecUtils.fittingSizeOrMin(balances, rowWidth * 0.6F, textHeight,
                                WidgetUtils.toPx(context, 14.0F), 7.0F, boldMono);
                        ArrayList<Float> nameWidths = new ArrayList<>(CollectionUtils.sizeOrDefault(balances));
                        int balanceCount = balances.size();
                        int index = 0;
                        while (index < balanceCount) {
                            Object balance = balances.get(index);
                            index++;
                            // Each name gets the row width minus its own balance's width at the
                            // chosen size and an 8 dp gap. A 184 wide row with a 70 wide balance
                            // leaves 106 for the name.
                            nameWidths.add(Float.valueOf(rowWidth - boldMono.textWidth(balanceSize, (String) balance)
                                    - 8.0F));
                        }
                        // Measuring "Ag" with unbounded width finds the largest size whose line
                        // fits the row height. It starts no larger than the balance size, so names
                        // begin at or below it; if nothing fits it falls back to 10.
                        Float lineFit = CodecUtils.findFittingSize(CollectionUtils.listOf("Ag"), Float.MAX_VALUE, textHeight,
                                Math.min(WidgetUtils.toPx(context, 14.0F), balanceSize), 10.0F, regular);
                        float nameStart = lineFit != null ? lineFit.floatValue() : 10.0F;
                        fit = new FitResult(fitNamesToWidths(nameStart, regular, nameWidths, names), balanceSize);
                    }
                    // One initials size for every shown row, measured against the 24 dp badge that
                    // the row width already subtracts.
                    float badgeSize = initialsPx(context, shown, 24.0F);
                    int rowLayout = stacked != 0 ? R.layout.widget_accounts_row_stacked : R.layout.widget_accounts_row;
                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_list);
                    tint.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
                    views.setContentDescription(android.R.id.background,
                            context.getString(R.string.widget_accounts_name));
                    // The list background opens the accounts screen with request code 920.
                    setOpenClickIntent(views, context, android.R.id.background, "accounts", 920, noArgs);
                    setVisible(views, R.id.widget_acc_header, hasHeader);
                    if (hasHeader) {
                        String title = context.getString(R.string.widget_accounts_name);
                        String more = context.getString(R.string.widget_accounts_more);
                        // The title's width is the footer width minus 8 and the width of the
                        // "more" label at the 14 start size. Its height limit of 24 matches the
                        // header height subtracted in the row math.
                        float titleSize = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(title),
                                footerWidth - 8.0F - bold.textWidth(WidgetUtils.toPx(context, 14.0F), more), 24.0F,
                                WidgetUtils.toPx(context, 14.0F), 10.0F, bold);
                        views.setTextViewText(R.id.widget_acc_title, title);
                        views.setTextViewTextSize(R.id.widget_acc_title, TypedValue.COMPLEX_UNIT_DIP, titleSize);
                        // The "more" label takes the title's size so both header texts match.
                        views.setTextViewTextSize(R.id.widget_acc_more, TypedValue.COMPLEX_UNIT_DIP, titleSize);
                        tint.setTintColor(views, R.id.widget_acc_title, "setTextColor", ThemeColor.PRIMARY);
                        tint.setTintColor(views, R.id.widget_acc_more, "setTextColor", variant);
                        views.setContentDescription(R.id.widget_acc_header,
                                context.getString(R.string.widget_accounts_all_spoken));
                        setOpenClickIntent(views, context, R.id.widget_acc_header, "accounts", 920, noArgs);
                    }
                    // Clears the rows container before rows are added.
                    views.removeAllViews(R.id.widget_acc_rows);
                    int row = 0;
                    ThemeColor onSurface;
                    while (true) {
                        // onSurface is also read after the loop for the due text colour.
                        onSurface = ThemeColor.ON_SURFACE;
                        if (row >= slotCount) {
                            break;
                        }
                        // getOrNull yields null for slots past the shown accounts, which produces
                        // the blank rows.
                        AccountItem account = (AccountItem) CollectionUtils.getOrNull(row, shown);
                        RemoteViews rowViews = new RemoteViews(context.getPackageName(), rowLayout);
                        if (account == null) {
                            // Empty slots keep their height so the rows stay aligned.
                            rowViews.setViewVisibility(R.id.widget_acc_row, 4);
                        } else {
                            bindInitials(rowViews, tint, account, badgeSize);
                            rowViews.setTextViewText(R.id.widget_acc_name, account.displayName);
                            rowViews.setTextViewTextSize(R.id.widget_acc_name, TypedValue.COMPLEX_UNIT_DIP, fit.nameSize);
                            tint.setTintColor(rowViews, R.id.widget_acc_name, "setTextColor", onSurface);
                            bindBalance(rowViews, tint, account, fit.balanceSize, masked);
                            rowViews.setContentDescription(R.id.widget_acc_row,
                                    accountSpokenLabel(context, account, masked));
                            // Each row's click carries its account id, with request code 900 plus
                            // the row position.
                            setAccountClick(rowViews, context, R.id.widget_acc_row, account, row);
                        }
                        views.addView(R.id.widget_acc_rows, rowViews);
                        row++;
                    }
                    // The due line shows only when the bar chose it and the rebuilt text is
                    // non-null; otherwise it is gone.
                    setVisible(views, R.id.widget_acc_due, hasDue && dueText != null);
                    if (hasDue && dueText != null && due != null) {
                        views.setTextViewText(R.id.widget_acc_due, dueText.text);
                        views.setTextViewTextSize(R.id.widget_acc_due, TypedValue.COMPLEX_UNIT_DIP, dueText.size);
                        views.setInt(R.id.widget_acc_due, "setMaxLines", dueText.lines);
                        tint.setTintColor(views, R.id.widget_acc_due, "setTextColor", onSurface);
                        // The spoken due text reads the " · " separator as a comma pause.
                        String dueSpoken = StringUtils.replace(due.text, " \u00b7 ", ", ");
                        // When masked, the four-bullet run in the text is replaced with
                        // maskAmount's spoken form of the due amount.
                        views.setContentDescription(R.id.widget_acc_due,
                                masked ? StringUtils.replace(dueSpoken, "\u2022\u2022\u2022\u2022",
                                        MoneyWidgetProvider.maskAmount(context, due.amount, true)) : dueSpoken);
                        // Tapping the due line opens that due's account by id, with request code
                        // 923.
                        Map extras = Collections.singletonMap("id", due.id);
                        setOpenClickIntent(views, context, R.id.widget_acc_due, "account", 923, extras);
                    }
                    boolean hasFooter = bar.footer;
                    // The footer shows only when the bar reserved room for it; its tap uses
                    // request code 921.
                    setVisible(views, R.id.widget_acc_footer, hasFooter && footer != null);
                    if (hasFooter && footer != null) {
                        views.setTextViewText(R.id.widget_acc_footer, footer.text);
                        views.setTextViewTextSize(R.id.widget_acc_footer, TypedValue.COMPLEX_UNIT_DIP, footer.size);
                        tint.setTintColor(views, R.id.widget_acc_footer, "setTextColor", variant);
                        views.setContentDescription(R.id.widget_acc_footer, footer.spoken);
                        setOpenClickIntent(views, context, R.id.widget_acc_footer, "accounts", 921, noArgs);
                    }
                    return views;
                }
                // Reached only for an ordinal other than 0, 1 or 2.
                Check.noWhenBranchMatched();
                return null;
            }
            // Up to three columns from 280 dp wide, otherwise two. Example: width 300 with five
            // accounts shows three.
            int min = Math.min(accounts.size(), widthDp >= 280.0F ? 3 : 2);
            List shown = CollectionUtils.take(accounts, min < 1 ? 1 : min);
            // From 56 dp tall, the vertical padding grows from 6 to 8.
            if (!(heightDp < 56.0F)) {
                smallPad = 8.0F;
            }
            // Columns split the width minus 16 evenly, then lose 16 each. 300 wide with 3 columns
            // gives 284/3 − 16 ≈ 78.7.
            float columnWidth = (widthDp - 16.0F) / shown.size() - 16.0F;
            // Example: height 80 with padding 8 leaves 80 − 16 − 2 = 62 for the name and balance
            // together.
            float textHeight = heightDp - 2.0F * smallPad - 2.0F;
            ArrayList<String> names = new ArrayList<>(CollectionUtils.sizeOrDefault(shown));
            Iterator iterator = shown.iterator();
            while (iterator.hasNext()) {
                names.add(((AccountItem) iterator.next()).displayName);
            }
            ArrayList<String> balances = new ArrayList<>(CollectionUtils.sizeOrDefault(shown));
            Iterator balanceIterator = shown.iterator();
            while (balanceIterator.hasNext()) {
                balances.add(((AccountItem) balanceIterator.next()).balance);
            }
            // Names get 13 dp less width than balances, and names are capped relative to the
            // balance size.
            FitResult fit = fitDual(names, balances, columnWidth - 8.0F - 5.0F, columnWidth, textHeight,
                    WidgetUtils.toPx(context, 12.0F), WidgetUtils.toPx(context, 20.0F),
                    new TextMeasurer(context, false, false), new TextMeasurer(context, true, true), true);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_columns);
            tint.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
            int index = 0;
            WidgetUtils.setPadding(views, context, android.R.id.background, 8.0F, smallPad, 8.0F, smallPad);
            views.setContentDescription(android.R.id.background, context.getString(R.string.widget_accounts_name));
            setOpenClickIntent(views, context, android.R.id.background, "accounts", 920, noArgs);
            views.removeAllViews(R.id.widget_acc_columns);
            Iterator columnIterator = shown.iterator();
            while (true) {
                // current holds the column's position for the click request code before index
                // moves on.
                int current = index;
                if (!columnIterator.hasNext()) {
                    return views;
                }
                index = current + 1;
                AccountItem account = (AccountItem) columnIterator.next();
                RemoteViews column = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_column);
                Integer color = account.color;
                // Same fallback colour as the badge when the account has no colour.
                column.setInt(R.id.widget_acc_dot, "setColorFilter", color != null ? color.intValue() : -7697782);
                column.setTextViewText(R.id.widget_acc_name, account.displayName);
                column.setTextViewTextSize(R.id.widget_acc_name, TypedValue.COMPLEX_UNIT_DIP, fit.nameSize);
                tint.setTintColor(column, R.id.widget_acc_name, "setTextColor", variant);
                bindBalance(column, tint, account, fit.balanceSize, masked);
                column.setContentDescription(R.id.widget_acc_column, accountSpokenLabel(context, account, masked));
                setAccountClick(column, context, R.id.widget_acc_column, account, current);
                views.addView(R.id.widget_acc_columns, column);
            }
        }
        AccountItem account = (AccountItem) CollectionUtils.first(accounts);
        boolean tall;
        // From 56 dp tall, the name line is shown above the balance and the padding stays at 8.
        if (heightDp >= 56.0F) {
            tall = true;
        } else {
            tall = false;
        }
        if (!tall) {
            padV = 6.0F;
        }
        TextMeasurer boldMono = new TextMeasurer(context, true, true);
        TextMeasurer regular = new TextMeasurer(context, false, false);
        // The slot takes the 16 and 12 horizontal padding set on the background below, plus 10
        // more.
        float slot = widthDp - 16.0F - 12.0F - 10.0F;
        String balance = account.balance;
        String name = account.displayName;
        // The badge is shown only if the balance still fits beside it at the smallest size.
        float minBalanceWidth = boldMono.textWidth(7.0F, balance);
        // 28 is the badge size also passed to initialsPx when the badge is shown.
        float textWidth = slot - 28.0F;
        boolean showBadge;
        // Example: width 180 gives slot 142 and text width 114. A balance measuring 120 at size 7
        // exceeds 0.96×114 = 109.44, so the badge is dropped and the text gets all 142.
        if (minBalanceWidth <= 0.96F * textWidth) {
            showBadge = true;
        } else {
            showBadge = false;
        }
        if (!showBadge) {
            textWidth = slot;
        }
        float textHeight = heightDp - 2.0F * padV - 2.0F;
        float balanceMax = WidgetUtils.toPx(context, 24.0F);
        FitResult fit;
        // Tall widgets fit name and balance together in the height.
        if (tall) {
            fit = fitDual(CollectionUtils.listOf(name), CollectionUtils.listOf(balance), textWidth, textWidth, textHeight,
                    WidgetUtils.toPx(context, 12.0F), balanceMax, regular, boldMono, true);
        } else {
            // Short widgets show only the balance; the name size is 0 because the name view is
            // hidden.
            fit = new FitResult(0.0F, CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(balance), textWidth, textHeight, balanceMax, 7.0F,
                    boldMono));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_one);
        tint.setTintList(views, android.R.id.background, "setBackgroundTintList", surface);
        WidgetUtils.setPadding(views, context, android.R.id.background, 16.0F, padV, 12.0F, padV);
        setVisible(views, R.id.widget_acc_badge, showBadge);
        if (showBadge) {
            bindInitials(views, tint, account, initialsPx(context, CollectionUtils.listOf(account), 28.0F));
        }
        setVisible(views, R.id.widget_acc_name, tall);
        if (tall) {
            views.setTextViewText(R.id.widget_acc_name, name);
            views.setTextViewTextSize(R.id.widget_acc_name, TypedValue.COMPLEX_UNIT_DIP, fit.nameSize);
            tint.setTintColor(views, R.id.widget_acc_name, "setTextColor", variant);
        }
        bindBalance(views, tint, account, fit.balanceSize, masked);
        // The whole widget acts as the one account: it reads its label and opens it with request
        // code 900.
        views.setContentDescription(android.R.id.background, accountSpokenLabel(context, account, masked));
        setAccountClick(views, context, android.R.id.background, account, 0);
        return views;
    }

    public final RemoteViews message(Context context, TintApplier tint, float widthDp, float heightDp, MessageState kind,
            int count) {
        Resources resources = context.getResources();
        // Ordinal 0 shows the open-to-update prompt, 1 a count plural, and 2 the empty text.
        int ordinal = kind.ordinal();
        String text;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Check.noWhenBranchMatched();
                    return null;
                }
                text = context.getString(R.string.widget_accounts_empty);
            } else {
                // The plural both selects the quantity form and fills in the count.
                text = resources.getQuantityString(R.plurals.widget_accounts_count, count, Integer.valueOf(count));
            }
        } else {
            text = context.getString(R.string.widget_open_to_update);
        }
        MessageState lockedKind = MessageState.LOCKED;
        String hint;
        if (kind == lockedKind) {
            // Only the locked state adds a hint line and a separate plural for its spoken label.
            hint = resources.getQuantityString(R.plurals.widget_accounts_locked_hint, count, Integer.valueOf(count));
        } else {
            hint = null;
        }
        String spoken;
        if (kind == lockedKind) {
            spoken = resources.getQuantityString(R.plurals.widget_accounts_locked, count, Integer.valueOf(count));
        } else {
            spoken = text;
        }
        MessageState open = MessageState.OPEN;
        boolean showIcon;
        // Every state but OPEN shows an icon: the lock icon for LOCKED and the add icon otherwise.
        if (kind != open) {
            showIcon = true;
        } else {
            showIcon = false;
        }
        int lockedIcon;
        if (kind == lockedKind) {
            lockedIcon = 1;
        } else {
            lockedIcon = 0;
        }
        TextMeasurer regular = new TextMeasurer(context, false, false);
        TextMeasurer bold = new TextMeasurer(context, true, false);
        float innerHeight = heightDp - 16.0F;
        ThemeColor variant = ThemeColor.ON_SURFACE_VARIANT;
        float textSize = 10.0F;
        float noIcon = 0.0F;
        RemoteViews views;
        // From 150 dp tall, the tall message layout is used, with the message and hint on separate
        // views.
        if (heightDp >= 150.0F) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_message_tall);
            float maxWidth = widthDp - 32.0F;
            float hintStart = WidgetUtils.toPx(context, 12.0F);
            Float hintSize;
            if (hint != null) {
                // The hint is fitted with unbounded height, so only its width matters.
                hintSize = fitMessage(maxWidth, Float.MAX_VALUE, hintStart, regular, hint);
            } else {
                hintSize = null;
            }
            // The message height leaves 36 for an icon and two hint lines plus 2. Example: height
            // 160 gives inner 144, minus 36 is 108, and with a 16 line-height hint 74 remains.
            Float messageSize = fitMessage(maxWidth, innerHeight - (showIcon ? 36.0F : noIcon)
                    - (hintSize != null ? regular.lineHeight(hintSize.floatValue()) * 2.0F + 2.0F : 0.0F),
                    WidgetUtils.toPx(context, 15.0F), bold, text);
            // If no size fits, the message still shows at 10.
            float size = messageSize != null ? messageSize.floatValue() : textSize;
            views.setTextViewText(R.id.widget_acc_msg, text);
            views.setTextViewTextSize(R.id.widget_acc_msg, TypedValue.COMPLEX_UNIT_DIP, size);
            tint.setTintColor(views, R.id.widget_acc_msg, "setTextColor", ThemeColor.ON_SURFACE);
            // The hint is hidden both when absent and when it fails to fit.
            setVisible(views, R.id.widget_acc_msg_hint, hintSize != null);
            if (hint != null && hintSize != null) {
                views.setTextViewText(R.id.widget_acc_msg_hint, hint);
                views.setTextViewTextSize(R.id.widget_acc_msg_hint, TypedValue.COMPLEX_UNIT_DIP, hintSize);
                tint.setTintColor(views, R.id.widget_acc_msg_hint, "setTextColor", variant);
            }
            if (showIcon) {
                tint.setTintList(views, R.id.widget_acc_msg_icon, "setBackgroundTintList",
                        lockedIcon != 0 ? ThemeColor.TILE : ThemeColor.PRIMARY_TINT);
            }
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_accounts_message);
            // The short layout subtracts 30 dp more when the icon sits beside the text.
            float maxWidth = widthDp - 16.0F - 12.0F - (showIcon ? 30.0F : noIcon);
            float startSize = WidgetUtils.toPx(context, 13.0F);
            Float bothSize;
            if (hint != null) {
                // Message and hint must each fit half the height at one shared size, with a floor
                // of 11.
                bothSize = CodecUtils.findFittingSize(CollectionUtils.listOf(new String[]{text, hint}), maxWidth, innerHeight / 2.0F,
                        startSize, 11.0F, regular);
            } else {
                bothSize = null;
            }
            String shownText;
            if (bothSize != null) {
                shownText = text + "\n" + hint;
            } else {
                shownText = text;
            }
            if (bothSize != null) {
                textSize = bothSize;
            } else {
                // Otherwise the hint is dropped and the message alone is fitted, falling back to
                // 10.
                Float single = fitMessage(maxWidth, innerHeight, startSize, regular, text);
                if (single != null) {
                    textSize = single;
                }
            }
            views.setTextViewText(R.id.widget_acc_msg, shownText);
            views.setTextViewTextSize(R.id.widget_acc_msg, TypedValue.COMPLEX_UNIT_DIP, textSize);
            tint.setTintColor(views, R.id.widget_acc_msg, "setTextColor", variant);
        }
        tint.setTintList(views, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        setVisible(views, R.id.widget_acc_msg_icon, showIcon);
        if (showIcon) {
            views.setImageViewResource(R.id.widget_acc_msg_icon,
                    lockedIcon != 0 ? R.drawable.ic_widget_lock : R.drawable.ic_widget_add);
            // The lock icon takes the muted variant colour; the add icon takes the primary colour.
            tint.setImageTint(views, R.id.widget_acc_msg_icon, lockedIcon == 0 ? ThemeColor.PRIMARY : variant);
        }
        views.setContentDescription(android.R.id.background, spoken);
        EmptyArgs noArgs = EmptyArgs.INSTANCE;
        if (kind == open) {
            // The OPEN prompt opens the index screen with request code 922; every other state
            // opens accounts with code 920.
            setOpenClickIntent(views, context, android.R.id.background, "index", 922, noArgs);
            return views;
        }
        setOpenClickIntent(views, context, android.R.id.background, "accounts", 920, noArgs);
        return views;
    }

    public final void setAccountClick(RemoteViews views, Context context, int viewId, AccountItem account, int index) {
        // The account id travels as the single "id" extra.
        Map map = Collections.singletonMap("id", account.accountId);
        // The request code is 900 plus the caller's position.
        setOpenClickIntent(views, context, viewId, "account", index + 900, map);
    }

    // Shrinks balance and name sizes in half steps until both lines fit the height together.
    public final FitResult fitDual(List names, List balances, float nameWidth, float balanceWidth, float maxHeight,
            float nameStart, float balanceStart, TextMeasurer nameMeasurer, TextMeasurer balanceMeasurer,
            boolean capNames) {
        // The balance is sized first against width alone, with unbounded height and a floor of 7.
        float balanceSize = CodecUtils.fittingSizeOrMin(balances, balanceWidth, Float.MAX_VALUE, balanceStart, 7.0F,
                balanceMeasurer);
        // The name size depends on the balance size when capNames is set.
        float nameSize = fitNameSize(capNames, nameStart, this, names, nameWidth, nameMeasurer, balanceSize);
        while (true) {
            float nameHeight = nameMeasurer.lineHeight(nameSize) + 2.0F;
            // Name line plus a 2 dp gap plus balance line must fit the height, within 0.01 of
            // float slack.
            if (balanceMeasurer.lineHeight(balanceSize) + nameHeight > maxHeight + 0.01F) {
                int canShrinkName = 0;
                int canShrinkBalance = balanceSize > 7.0F ? 1 : 0;
                if (nameSize > 10.0F) {
                    canShrinkName = 1;
                }
                // The larger of the two shrinks first, and the balance also shrinks when the name
                // is at its floor of 10. Example: balance 12 with name 12 shrinks the balance to
                // 11.5; next the name, now larger, drops to 11.5.
                if (canShrinkBalance != 0 && (balanceSize >= nameSize || canShrinkName == 0)) {
                    balanceSize -= 0.5F;
                    // With capping on, a smaller balance may lower the name's cap, so the name is
                    // recomputed and never grows.
                    if (capNames) {
                        nameSize = Math.min(nameSize,
                                fitNameSize(capNames, nameStart, this, names, nameWidth, nameMeasurer, balanceSize));
                    }
                    continue;
                }
                // If neither size can shrink further, the loop ends and returns the sizes even
                // though the height is exceeded.
                if (canShrinkName != 0) {
                    nameSize -= 0.5F;
                    continue;
                }
            }
            return new FitResult(nameSize, balanceSize);
        }
    }
}
