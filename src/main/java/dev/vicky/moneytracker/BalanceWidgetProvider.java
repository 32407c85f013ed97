/*
 * Builds the RemoteViews for a balance widget from a WidgetContent snapshot and the widget's
 * current size in dp. buildViews first picks one of three layouts from the size, then works out
 * the space left for the amount, fits the amount's text size into it and derives the label's size
 * from that. It then fills the chosen layout resource, tints it through a TintApplier over the
 * content's palette and wires two click targets. getTheme and getRows return the fixed fields
 * declared here.
 */
package dev.vicky.moneytracker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import unnamed.Pair;
import unnamed.ChartPresets;
import unnamed.Check;
import unnamed.CodecUtils;
import unnamed.EmptyArgs;
import unnamed.MoneyWidgetProvider;
import unnamed.WidgetPalette;
import unnamed.TextMeasurer;
import unnamed.TintApplier;
import unnamed.ThemeColor;
import unnamed.WidgetContent;
import unnamed.WidgetLayout;
import unnamed.WidgetUtils;
import unnamed.CollectionUtils;

/**
 * Shows the balance with its label. Depending on the widget's size it
 * uses the side, stacked or tall layout; the tall one also names the book.
 */
public final class BalanceWidgetProvider extends MoneyWidgetProvider {

    /**
     * Holds the same object as the ChartPresets constant, not a copy, so a change to this list
     * shows up wherever that constant is read.
     */
    public final ArrayList rows = ChartPresets.GRID_110_125_200_X_40_56_76_110;
    // Width and height of the widget, in dp.
    public final Pair theme = new Pair(110f, 56f);

    @Override public final Pair getTheme() { return theme; }
    @Override public final ArrayList getRows() { return rows; }

    @Override
    public final RemoteViews buildViews(
        Context c, WidgetContent d, float widthDp, float heightDp) {
        boolean masked = d.masked;
        String balance = d.balance;
        // Height is tested first, so any widget at least 110 dp tall is TALL whatever its width;
        // for example 150×80 gives STACKED, while 250×80 and 150×60 both give SIDE.
        WidgetLayout layout;
        if (heightDp >= 110f) {
            layout = WidgetLayout.TALL;
        } else if (heightDp >= 76f && widthDp < 200f) {
            layout = WidgetLayout.STACKED;
        } else {
            layout = WidgetLayout.SIDE;
        }
        WidgetPalette p = d.palette;
        TintApplier tint = new TintApplier(c, p);

        String label = d.balanceLabel != null
            ? d.balanceLabel : c.getString(R.string.widget_balance);
        // hide is true when the content is masked or the balance is the em dash string; it only
        // steers the amount colour below, since the amount text is set either way.
        boolean hide = masked
            || balance.equals("\u2014");
        // Without room, the side layout drops the label.
        boolean showLabel = layout != WidgetLayout.SIDE
            || heightDp >= 56f;

        // Auto-fit the amount and the label against their regions.
        TextMeasurer measurer =
            new TextMeasurer(c, true, true);
        TextMeasurer labelMeasurer = new TextMeasurer(
            c, false, false);

        float baseSize = WidgetUtils.toPx(c, 12f);
        float labelRow = labelMeasurer.lineHeight(baseSize);
        // The vertical inset shrinks when the label is dropped; for example SIDE at 40 dp tall
        // gives insetV 8, contentH 24 and fabW min(28, 24) = 24.
        float insetV = showLabel ? 12f : 8f;
        float contentH = heightDp - 2f * insetV;

        float fabW = Math.min(28f, contentH);

        // The region (width, height) left for the amount.
        Pair region;
        // Each case subtracts fixed paddings and the add button's room from the widget size; for
        // SIDE at 110×40 the region is 110 − 16 − 12 − 24 − 8 = 50 wide and 24 high.
        switch (layout) {
            case SIDE: {
                region = new Pair(
                    widthDp - 16f - 12f - fabW - 8f,
                    contentH - (showLabel ? labelRow : 0f));
                break;
            }
            case STACKED: {
                region = new Pair(
                    widthDp - 16f - 12f - 4f,
                    heightDp - 24f - 28f);
                break;
            }
            case TALL: {
                region = new Pair(
                    widthDp - 16f - 12f - 4f,
                    heightDp - 12f - 16f - 28f - labelRow);
                break;
            }
            // The if-chain above always assigns one of the three layouts, but Java still needs
            // this branch so that region is definitely assigned after the switch.
            default:
                Check.noWhenBranchMatched();
                return null;
        }

        // TALL gets the larger cap, 44 instead of 28, converted with toPx like baseSize.
        float maxAmountSize = WidgetUtils.toPx(
            c, layout == WidgetLayout.TALL ? 44f : 28f);
        List amountLines = CollectionUtils.listOf(balance);
        Number regionW = (Number) region.first;
        // The balance is fitted as a single line into the region, with maxAmountSize and 7 handed
        // to fittingSizeOrMin, and the result then goes through clampFontSize together with
        // baseSize.
        float amountSize = CodecUtils.clampFontSize(
            CodecUtils.fittingSizeOrMin(
                amountLines, regionW.floatValue(),
                ((Number) region.second).floatValue(),
                maxAmountSize, 7f, measurer),
            baseSize);

        // SIDE reuses the amount region's width; the other layouts take widthDp minus 64, for
        // example 86 for a widget 150 dp wide.
        float labelW = layout == WidgetLayout.SIDE
            ? regionW.floatValue()
            : widthDp - 16f - 12f - 28f - 8f;
        // Height is unbounded here and amountSize takes the place that maxAmountSize had for the
        // amount, so the label's size follows from the amount's size.
        float labelSize = CodecUtils.fittingSizeOrMin(
            CollectionUtils.listOf(label), labelW,
            Float.MAX_VALUE, amountSize, 10f,
            labelMeasurer);

        RemoteViews views = new RemoteViews(
            c.getPackageName(),
            layout == WidgetLayout.TALL
                ? R.layout.widget_balance_tall
                : layout == WidgetLayout.SIDE
                ? R.layout.widget_balance_side
                : R.layout.widget_balance);

        // The book line falls back from book to title to the app name string, and its text size is
        // never more than 11 or the amount's size.
        if (layout == WidgetLayout.TALL) {
            // Only the tall layout shows which book this is.
            String who = d.book != null
                ? d.book
                : d.title != null
                ? d.title
                : c.getString(R.string.widget_app_name);
            views.setTextViewText(R.id.widget_book, who);
            views.setTextViewTextSize(
                R.id.widget_book,
                TypedValue.COMPLEX_UNIT_DIP,
                Math.min(11f, amountSize));
            tint.setTintColor(views, R.id.widget_book,
                "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
        }
        // Only a SIDE widget without a label gets the tighter padding and an add button resized to
        // fabW; every other case keeps the layout resource's own values.
        if (layout == WidgetLayout.SIDE && !showLabel) {
            views.setViewVisibility(
                R.id.widget_balance_label, View.GONE);
            WidgetUtils.setPadding(
                views, c, android.R.id.background,
                16f, insetV, 12f, insetV);
            WidgetUtils.setViewSize(
                views, R.id.widget_add, fabW);
        }
        views.setTextViewText(R.id.widget_balance_label, label);
        views.setTextViewTextSize(R.id.widget_balance_label,
            TypedValue.COMPLEX_UNIT_DIP, labelSize);
        views.setTextViewText(R.id.widget_balance_amount, balance);
        // The spoken description runs the balance through maskAmount with the masked flag instead
        // of using the balance as shown.
        views.setContentDescription(android.R.id.background,
            c.getString(R.string.widget_balance_spoken,
                label, maskAmount(c, balance, masked)));
        tint.setTintList(views, android.R.id.background,
            "setBackgroundTintList", ThemeColor.SURFACE);
        tint.setTintColor(views, R.id.widget_balance_label,
            "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
        // EXPENSE is forced only when the amount is not hidden and the label equals the overspent
        // string; otherwise WidgetUtils.amountColor decides from the balance and hide, with
        // ON_SURFACE passed in.
        ThemeColor amountColor = hide
            || !label.equals(c.getString(R.string.widget_overspent))
                ? WidgetUtils.amountColor(
                    balance, hide, ThemeColor.ON_SURFACE)
                : ThemeColor.EXPENSE;
        tint.setEnabledTint(views, R.id.widget_balance_amount,
            amountColor, ThemeColor.EXPENSE);

        tint.setTintList(views, R.id.widget_add,
            "setBackgroundTintList", ThemeColor.PRIMARY_TINT);
        tint.setTintList(views, R.id.widget_add,
            "setImageTintList", ThemeColor.PRIMARY);

        // The whole background opens "index" and the add button opens "add", each with its own
        // number and no arguments.
        setOpenClickIntent(views, c, android.R.id.background,
            "index", 200, EmptyArgs.INSTANCE);
        setOpenClickIntent(views, c, R.id.widget_add,
            "add", 201, EmptyArgs.INSTANCE);
        return views;
    }
}
