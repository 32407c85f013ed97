/*
 * Builds the RemoteViews for a statistics widget showing the period, a title, expense, income and
 * balance amounts with captions, and tiles that open add actions. buildViews picks a layout and
 * its StatsMetrics from the height, then resolves fallback texts and how the balance sign is
 * shown. Text sizes are fitted in dependency order: period first, then the title from the period,
 * then amounts and captions, then tile labels and the tile icon. All results go into one
 * RemoteViews together with colors, a spoken description and click intents. getTheme and getRows
 * return the default size and the preset size list.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Pair;
import unnamed.ChartPresets;
import unnamed.Check;
import unnamed.CollectionUtils;
import unnamed.Holders;
import unnamed.EmptyArgs;
import unnamed.MoneyWidgetProvider;
import unnamed.NumberText;
import unnamed.ObjectUtils;
import unnamed.StatsLayout;
import unnamed.StatsMetrics;
import unnamed.CodecUtils;
import unnamed.TextMeasurer;
import unnamed.ThemeColor;
import unnamed.TintApplier;
import unnamed.HealthNotice;
import unnamed.WidgetContent;
import unnamed.WidgetPalette;
import unnamed.WidgetUtils;
import unnamed.ArrayUtils;

/**
 * Statistics widget showing the period, the expense, income and balance
 * amounts and the quick-add tiles. One of three {@link StatsLayout}s is picked
 * from the widget's height.
 */
public final class StatsWidgetProvider extends MoneyWidgetProvider {

    /**
     * Per-layout size sets, chosen by layout ordinal in buildViews. They supply the maximum text
     * sizes, the heights text must fit in and the tile icon size.
     */
    public static final StatsMetrics compactDimens = new StatsMetrics(18.0F, 14.0F, 22.0F, 32.0F, 14.0F, 13.0F, 11.0F, 11.0F, 16.0F, 12.0F);

    public static final StatsMetrics columnsDimens = new StatsMetrics(22.0F, 16.0F, 30.0F, 40.0F, 16.0F, 14.0F, 12.0F, 12.0F, 18.0F, 13.0F);

    public static final StatsMetrics rowsDimens = new StatsMetrics(22.0F, 0.0F, 28.0F, 40.0F, 16.0F, 14.0F, 12.0F, 14.0F, 20.0F, 13.0F);

    /**
     * getRows returns this preset list object itself, so every caller shares the same instance.
     */
    public final ArrayList tiles = ChartPresets.GRID_250_280_320_X_110_140_200;

    /**
     * Default widget size in dp, 250 wide by 110 tall, returned by getTheme.
     */
    public final Pair widgetSize;

    public StatsWidgetProvider() {
        Float width = 250.0F;
        Float height = 110.0F;
        widgetSize = new Pair(width, height);
    }

    @Override
    public final Pair getTheme() {
        return widgetSize;
    }

    @Override
    public final ArrayList getRows() {
        return tiles;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetContent content, float width, float height) {
        boolean ai = content.ai;
        String income = content.income;
        String expense = content.expense;
        String balance = content.periodBalance;
        boolean masked = content.masked;
        StatsLayout rows = StatsLayout.ROWS;
        StatsLayout layout;
        // Height alone picks the layout: 200dp and above gets rows, 140dp up to 200dp gets
        // columns, and anything under 140dp gets compact. Width only affects how the text is
        // fitted.
        if (height >= 200.0F) {
            layout = rows;
        } else if (height >= 140.0F) {
            layout = StatsLayout.COLUMNS;
        } else {
            layout = StatsLayout.COMPACT;
        }
        int ordinal = layout.ordinal();
        StatsMetrics metrics;
        // Ordinal 0 takes the compact metrics, 1 the column metrics and 2 the row metrics. The
        // same order picks the layout resource further down.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    Check.noWhenBranchMatched();
                    return null;
                }
                metrics = rowsDimens;
            } else {
                metrics = columnsDimens;
            }
        } else {
            metrics = compactDimens;
        }
        float tileLabelTextSize = metrics.tileLabelTextSize;
        float iconSize = metrics.iconSize;
        float amountTextSize = metrics.amountTextSize;
        WidgetPalette palette = content.palette;
        TintApplier tint = new TintApplier(context, palette);
        String period = content.period;
        // An empty period string is replaced by the preview text.
        if (period.length() == 0) {
            period = context.getString(R.string.widget_period_preview);
            period.getClass();
        }
        // The title falls back from the book name to the content title to the app name. Only null
        // triggers a fallback, so an empty book name is shown as it is.
        String title = content.book;
        if (title == null) {
            title = content.title;
            if (title == null) {
                title = context.getString(R.string.widget_app_name);
                title.getClass();
            }
        }
        // spent holds only when amounts are unmasked and periodKind is exactly "spent". overspent
        // excludes spent and otherwise depends only on the balance text being negative, whether
        // masked or not.
        boolean spent = !masked && ObjectUtils.areEqual(content.periodKind, "spent");
        boolean overspent = !spent && NumberText.isNegative(balance);
        if (overspent || spent) {
            // Drop the minus sign in front of the digits; the caption already tells the sign
            int length = balance.length();
            int index = 0;
            // The scan stops at the first digit and removes only the first ASCII hyphen or U+2212
            // minus found before it. So "-€12.50" becomes "€12.50", while "12-3" is left unchanged
            // because a digit comes first.
            while (index < length) {
                char c = balance.charAt(index);
                if (Character.isDigit(c)) {
                    break;
                }
                if (c != '-' && c != '\u2212') {
                    index++;
                    continue;
                }
                int end = index + 1;
                if (end >= index) {
                    CharSequence stripped;
                    if (end == index) {
                        stripped = balance.subSequence(0, balance.length());
                    } else {
                        // The builder is sized for the text minus the one removed character.
                        StringBuilder builder = new StringBuilder(balance.length() - (end - index));
                        builder.append(balance, 0, index);
                        builder.append(balance, end, balance.length());
                        stripped = builder;
                    }
                    balance = stripped.toString();
                    break;
                }
                Check.throwIndexError("End index (", end, ") is less than start index (", index, ").");
                return null;
            }
        }
        Integer expenseAmountId = R.id.widget_expense_amount;
        ThemeColor expenseColor = ThemeColor.EXPENSE;
        // Each amount cell pairs a view id, its text and its base color. The balance uses the
        // expense color only when overspent.
        HealthNotice expenseCell = new HealthNotice(expenseAmountId, expense, expenseColor);
        Integer incomeAmountId = R.id.widget_income_amount;
        ThemeColor incomeColor = ThemeColor.INCOME;
        HealthNotice incomeCell = new HealthNotice(incomeAmountId, income, incomeColor);
        Integer balanceAmountId = R.id.widget_balance_amount;
        ThemeColor onSurface = ThemeColor.ON_SURFACE;
        ThemeColor balanceColor = overspent ? expenseColor : onSurface;
        List amounts = ArrayUtils.asList(new HealthNotice[]{expenseCell, incomeCell, new HealthNotice(balanceAmountId, balance, balanceColor)});
        Integer expenseCaptionId = R.id.widget_expense_caption;
        String expensesText = context.getString(R.string.widget_expenses);
        Pair expenseCaption = new Pair(expenseCaptionId, expensesText);
        Integer incomeCaptionId = R.id.widget_income_caption;
        String incomeText = context.getString(R.string.widget_income);
        Pair incomeCaption = new Pair(incomeCaptionId, incomeText);
        Integer balanceCaptionId = R.id.widget_balance_caption;
        // spent is checked before overspent, and the two exclude each other, so the balance
        // caption names at most one of them.
        int balanceCaptionRes = spent ? R.string.widget_spent : overspent ? R.string.widget_overspent : R.string.widget_balance;
        Pair[] captionArray = new Pair[3];
        captionArray[0] = expenseCaption;
        captionArray[1] = incomeCaption;
        String balanceText = context.getString(balanceCaptionRes);
        captionArray[2] = new Pair(balanceCaptionId, balanceText);
        List captions = ArrayUtils.asList(captionArray);
        TextMeasurer boldMeasurer = new TextMeasurer(context, true, false);
        TextMeasurer plainMeasurer = new TextMeasurer(context, false, false);
        TextMeasurer amountMeasurer = new TextMeasurer(context, true, true);
        // All text is fitted against the widget width minus 32dp.
        float innerWidth = width - 32.0F;
        boolean sizedLayouts = Build.VERSION.SDK_INT >= 31;
        float maxTitleSize = WidgetUtils.toPx(context, metrics.titleTextSize);
        // The title width is capped at 96dp. On API 31+, at most 56dp of it is reserved while
        // fitting the period, because only there is the title view's width set explicitly further
        // down.
        float titleWidth = Math.min(plainMeasurer.textWidth(maxTitleSize, title), 96.0F);
        float reservedTitleWidth = sizedLayouts ? Math.min(titleWidth, 56.0F) : titleWidth;
        // Worked example: a 250dp widget has innerWidth 218, so with a 70dp title on API 31+ the
        // period may use 218 - 56 - 12 = 150dp.
        float periodSize = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(period), innerWidth - reservedTitleWidth - 12.0F,
                metrics.periodHeight, WidgetUtils.toPx(context, metrics.periodTextSize), 10.0F, boldMeasurer);
        // The title follows the period at 86%, but is at least 10 and at most its metric size; a
        // 14dp period gives a 12.04dp title.
        float titleSize = Math.min(maxTitleSize, Math.max(10.0F, periodSize * 0.86F));
        // The title view width is its measured width plus 1dp, capped at 96dp and at the space
        // left beside the period after a 13dp gap. This can go negative, which is clamped to 0
        // when it is applied.
        float titleLayoutWidth = Math.min(plainMeasurer.textWidth(titleSize, title) + 1.0F,
                Math.min(96.0F, innerWidth - boldMeasurer.textWidth(periodSize, period) - 12.0F - 1.0F));
        int amountCount = CollectionUtils.sizeOrDefault(amounts);
        ArrayList amountTexts = new ArrayList<>(amountCount);
        Iterator iterator = amounts.iterator();
        while (iterator.hasNext()) {
            amountTexts.add((String) ((HealthNotice) iterator.next()).second);
        }
        float maxCaptionSize = WidgetUtils.toPx(context, metrics.captionTextSize);
        float captionSize;
        float amountSize;
        if (layout == rows) {
            // Captions sit beside the amounts, so their sizes depend on each other
            captionSize = maxCaptionSize;
            amountSize = 7.0F;
            // The first pass uses the widest caption at maxCaptionSize to limit the amount width,
            // then derives captionSize from the fitted amount size. The second pass measures the
            // captions again at that size, so the amounts can use any width the resized captions
            // free.
            for (int pass = 0; pass < 2; pass++) {
                Iterator captionIterator = captions.iterator();
                if (!captionIterator.hasNext()) {
                    Check.noSuchElement();
                    return null;
                }
                Object firstText = ((Pair) captionIterator.next()).second;
                firstText.getClass();
                float widest = plainMeasurer.textWidth(captionSize, (String) firstText);
                while (captionIterator.hasNext()) {
                    Object text = ((Pair) captionIterator.next()).second;
                    text.getClass();
                    widest = Math.max(widest, plainMeasurer.textWidth(captionSize, (String) text));
                }
                amountSize = CodecUtils.fittingSizeOrMin(amountTexts, innerWidth - widest - 12.0F, metrics.amountHeight,
                        WidgetUtils.toPx(context, amountTextSize), 7.0F, amountMeasurer);
                captionSize = CodecUtils.clampFontSize(amountSize, maxCaptionSize);
            }
        } else {
            // The other layouts place amounts and captions in three equal columns after 12dp of
            // gaps; at 250dp wide each column is (218 - 12) / 3 ≈ 68.7dp.
            float columnWidth = (innerWidth - 12.0F) / 3.0F;
            amountSize = CodecUtils.fittingSizeOrMin(amountTexts, columnWidth, metrics.amountHeight,
                    WidgetUtils.toPx(context, amountTextSize), 7.0F, amountMeasurer);
            int captionCount = CollectionUtils.sizeOrDefault(captions);
            ArrayList captionTexts = new ArrayList<>(captionCount);
            Iterator captionIterator = captions.iterator();
            while (captionIterator.hasNext()) {
                captionTexts.add((String) ((Pair) captionIterator.next()).second);
            }
            // The caption ceiling is the smallest of three values: the metric size, 75% of the
            // amount rounded down to a 0.5 step (at least 10), and the amount itself rounded down
            // to 0.5. For an amount of 15.3 that gives 11.0 and 15.0, so captions are capped at
            // min(max, 11.0).
            captionSize = CodecUtils.fittingSizeOrMin(captionTexts, columnWidth, metrics.captionHeight,
                    Math.min(Math.min(maxCaptionSize, Math.max(10.0F, (float) Math.floor(0.75F * amountSize / 0.5F) * 0.5F)),
                    (float) Math.floor(amountSize / 0.5F) * 0.5F), 10.0F, plainMeasurer);
        }
        List tileList;
        if (ai) {
            tileList = ArrayUtils.asList(new Holders[]{WidgetUtils.FIRST_TILE, WidgetUtils.SECOND_TILE, WidgetUtils.THIRD_TILE});
        } else {
            tileList = ArrayUtils.asList(new Holders[]{WidgetUtils.FIRST_TILE, WidgetUtils.SECOND_TILE});
        }
        // Tiles are separated by 6dp gaps. Three tiles at 250dp wide get (218 - 12) / 3 ≈ 68.7dp
        // each; after 8dp padding that leaves 60.7dp, and the label gets 60.7 minus the icon minus
        // 4.
        float tileWidth = (innerWidth - (tileList.size() - 1) * 6.0F) / tileList.size();
        Iterable labelIds = CollectionUtils.take(ArrayUtils.asList(new Integer[]{R.string.widget_expense, R.string.widget_income,
                R.string.widget_ai}), tileList.size());
        int labelCount = CollectionUtils.sizeOrDefault(labelIds);
        ArrayList tileLabels = new ArrayList<>(labelCount);
        for (Number labelId : (Iterable<Number>) labelIds) {
            tileLabels.add(context.getString(labelId.intValue()));
        }
        float tileContentWidth = tileWidth - 8.0F;
        // A null result means the labels do not fit even at the 11 minimum.
        Number tileLabelSize = CodecUtils.findFittingSize(tileLabels, tileContentWidth - iconSize - 4.0F, metrics.tileLabelHeight,
                WidgetUtils.toPx(context, tileLabelTextSize), 11.0F, boldMeasurer);
        float tileIconSize;
        if (tileLabelSize == null && sizedLayouts) {
            // Try a smaller icon before hiding the tile labels
            tileIconSize = 14.0F;
            // The retry happens only when the metric icon is larger than 14dp. If the labels still
            // do not fit, the icon keeps its metric size and the labels are hidden further down.
            if (!(iconSize > 14.0F) || (tileLabelSize = CodecUtils.findFittingSize(tileLabels, tileContentWidth - 14.0F - 4.0F,
                    metrics.tileLabelHeight, WidgetUtils.toPx(context, tileLabelTextSize), 11.0F, boldMeasurer)) == null) {
                tileIconSize = iconSize;
            }
        } else {
            tileIconSize = iconSize;
        }
        String packageName = context.getPackageName();
        int layoutOrdinal = layout.ordinal();
        int layoutId;
        if (layoutOrdinal != 0) {
            if (layoutOrdinal != 1) {
                if (layoutOrdinal != 2) {
                    Check.noWhenBranchMatched();
                    return null;
                }
                layoutId = R.layout.widget_stats_rows;
            } else {
                layoutId = R.layout.widget_stats;
            }
        } else {
            layoutId = R.layout.widget_stats_compact;
        }
        RemoteViews views = new RemoteViews(packageName, layoutId);
        views.setTextViewText(R.id.widget_period, period);
        views.setTextViewTextSize(R.id.widget_period, TypedValue.COMPLEX_UNIT_DIP, periodSize);
        views.setTextViewText(R.id.widget_title, title);
        views.setTextViewTextSize(R.id.widget_title, TypedValue.COMPLEX_UNIT_DIP, titleSize);
        // The title width is set only on API 31+, in dp units (1), and never below 0.
        if (sizedLayouts && Build.VERSION.SDK_INT >= 31) {
            views.setViewLayoutWidth(R.id.widget_title, Math.max(titleLayoutWidth, 0.0F), 1);
        }
        // The spoken description uses the string that matches the caption choice. It passes the
        // period, the title and the three amounts, each run through maskAmount with the masked
        // flag; the balance passed is the sign-stripped text.
        views.setContentDescription(android.R.id.background,
                context.getString(spent ? R.string.widget_stats_spoken_spent
                : overspent ? R.string.widget_stats_spoken_overspent : R.string.widget_stats_spoken, period, title,
                MoneyWidgetProvider.maskAmount(context, expense, masked), MoneyWidgetProvider.maskAmount(context, income, masked),
                MoneyWidgetProvider.maskAmount(context, balance, masked)));
        tint.setTintList(views, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        tint.setTintColor(views, R.id.widget_period, "setTextColor", ThemeColor.PRIMARY);
        ThemeColor onSurfaceVariant = ThemeColor.ON_SURFACE_VARIANT;
        tint.setTintColor(views, R.id.widget_title, "setTextColor", onSurfaceVariant);
        for (Pair caption : (List<Pair>) captions) {
            int captionId = ((Number) caption.first).intValue();
            Object text = caption.second;
            text.getClass();
            views.setTextViewText(captionId, (String) text);
            views.setTextViewTextSize(captionId, TypedValue.COMPLEX_UNIT_DIP, captionSize);
            tint.setTintColor(views, captionId, "setTextColor", onSurfaceVariant);
        }
        for (HealthNotice cell : (List<HealthNotice>) amounts) {
            int amountId = ((Number) cell.first).intValue();
            String text = (String) cell.second;
            ThemeColor color = (ThemeColor) cell.third;
            views.setTextViewText(amountId, text);
            views.setTextViewTextSize(amountId, TypedValue.COMPLEX_UNIT_DIP, amountSize);
            // amountColor gets the base color and a flag that is true when masked or when the text
            // is an em dash. The balance then gets an enabled tint with the expense color as its
            // second color; the other amounts get a plain text tint.
            ThemeColor shownColor = WidgetUtils.amountColor(text, masked || ObjectUtils.areEqual(text, "\u2014"), color);
            if (amountId == R.id.widget_balance_amount) {
                tint.setEnabledTint(views, amountId, shownColor, expenseColor);
                continue;
            }
            tint.setTextTint(views, amountId, shownColor);
        }
        // Only the rows layout has its two dividers tinted.
        if (layout == rows) {
            ThemeColor outline = ThemeColor.OUTLINE;
            tint.setTintColor(views, R.id.widget_divider_1, "setBackgroundColor", outline);
            tint.setTintColor(views, R.id.widget_divider_2, "setBackgroundColor", outline);
        }
        // The third tile is shown (0) or gone (8) by the AI flag, which matches the tileList
        // chosen earlier.
        views.setViewVisibility(WidgetUtils.THIRD_TILE.rootId, ai ? 0 : 8);
        EmptyArgs launchKind = EmptyArgs.INSTANCE;
        for (Holders tile : (List<Holders>) tileList) {
            int rootId = tile.rootId;
            int textId = tile.textId;
            int imageId = tile.imageId;
            tint.setTintList(views, rootId, "setBackgroundTintList", ThemeColor.TILE);
            tint.setTintList(views, imageId, "setImageTintList", tile.imageTint);
            tint.setTintColor(views, textId, "setTextColor", onSurface);
            // When a label size fits, the labels use it and the icon is resized only if the 14dp
            // fallback was taken. Otherwise the labels are set gone and the icon gets a fixed
            // 20dp.
            if (tileLabelSize != null) {
                views.setTextViewTextSize(textId, TypedValue.COMPLEX_UNIT_DIP, tileLabelSize.floatValue());
                if (tileIconSize != iconSize) {
                    WidgetUtils.setViewSize(views, imageId, tileIconSize);
                }
            } else {
                views.setViewVisibility(textId, 8);
                WidgetUtils.setViewSize(views, imageId, 20.0F);
            }
            // Tile request codes are 301 plus the tile offset, while the background click uses 300
            // and opens the "index" destination.
            setOpenClickIntent(views, context, tile.rootId, tile.action, tile.requestOffset + 301, launchKind);
        }
        setOpenClickIntent(views, context, android.R.id.background, "index", 300, launchKind);
        return views;
    }
}
