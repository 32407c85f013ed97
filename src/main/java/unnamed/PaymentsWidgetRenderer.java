/*
 * Builds Android RemoteViews content for a payments home-screen widget from one BalanceFormatter
 * snapshot. That snapshot supplies the status, rows, counts and masking flag, which become
 * localized strings, fitted text sizes, ThemeColor tints and click PendingIntents. Text sizing
 * runs through three TextMeasurer instances and the CodecUtils fitting helpers; when a string does
 * not fit the given width and height, the code falls back to a shorter label or a minimum size.
 * The row, chip, status, undo and root-click binders fill views whose ids the caller passes in, or
 * fixed ids in the caller's RemoteViews. buildMessageViews inflates and fills the whole message
 * layout itself, deciding from the status and the constructor's width and height which icon,
 * action button, shortcut icons, title and subtitle appear.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.RemoteViews;

import dev.vicky.moneytracker.PaymentsWidgetProvider;
import dev.vicky.moneytracker.R;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance is bound to one size and one state snapshot, because width, height, isApi31 and
 * isMasked are fixed when it is constructed.
 */
public final class PaymentsWidgetRenderer {
    public final Context context;
    public final TintApplier colorApplier;
    /**
     * Read for status, rows, count, addedToday and hideShortcuts; its masked flag is copied into
     * isMasked once.
     */
    public final BalanceFormatter widgetState;
    public final WidgetIntents pendingIntents;
    /**
     * Compared in buildMessageViews against the fixed thresholds 200 (width) and 56 and 76
     * (height) to choose what the message layout shows.
     */
    public final float width;
    public final float height;
    /**
     * True from API 31 on. It gates setViewLayoutHeight, which exists only from that level, and
     * relaxes several rules that hide views when the widget is short.
     */
    public final boolean isApi31;
    /**
     * Captured at construction, so every text built by this instance masks consistently even if
     * the formatter's flag changes later.
     */
    public final boolean isMasked;
    public final TextMeasurer titleMeasurer;
    public final TextMeasurer bodyMeasurer;
    public final TextMeasurer chipMeasurer;

    public PaymentsWidgetRenderer(Context context, TintApplier tintApplier, BalanceFormatter balanceFormatter, WidgetIntents clock, float f, float f2) {
        this.context = context;
        this.colorApplier = tintApplier;
        this.widgetState = balanceFormatter;
        this.pendingIntents = clock;
        this.width = f;
        this.height = f2;
        // The three measurers differ only in their two boolean flags; the title and chip measurers
        // share the first flag, and only the chip measurer sets the second.
        this.titleMeasurer = new TextMeasurer(context, true, false);
        this.bodyMeasurer = new TextMeasurer(context, false, false);
        this.chipMeasurer = new TextMeasurer(context, true, true);
        int i = Build.VERSION.SDK_INT;
        this.isApi31 = i >= 31 && i >= 31;
        this.isMasked = balanceFormatter.masked;
    }

    /**
     * Resolves the string resource with positional format arguments through the context's
     * configuration; the varargs array is copied before the call.
     */
    public final String formatString(int i, Object... objArr) {
        Object[] objArrCopyOf = Arrays.copyOf(objArr, objArr.length);
        String string = this.context.getString(i, objArrCopyOf);
        return string;
    }

    /**
     * The count both selects the plural form and fills the single format argument, so a count of 3
     * picks the form for 3 and prints 3.
     */
    public final String pluralString(int i, int i2) {
        String quantityString = this.context.getResources().getQuantityString(i, i2, Integer.valueOf(i2));
        return quantityString;
    }

    /**
     * Fits one string into width f and height f2. The default size f3 is converted with
     * WidgetUtils.toPx and 10 is passed as the other bound. The caller receives a float either
     * way, never null.
     */
    public static float fitTextSize(PaymentsWidgetRenderer paymentsWidgetRenderer, String str, float f, float f2, float f3, TextMeasurer textMeasurer) {
        return CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(str), f, f2, WidgetUtils.toPx(paymentsWidgetRenderer.context, f3), 10.0f, textMeasurer);
    }

    // Largest title size that fits in one to three lines, or null when none fits
    public static final Float fitMultiLineSize(String str, float f, float f2, PaymentsWidgetRenderer paymentsWidgetRenderer, float f3) {
        // Tries 1, 2 and 3 lines and keeps every size that fits. For example, if only 2 and 3
        // lines succeed, with 14 and 16, the method returns 16; if none succeed, maxOrNull of the
        // empty list gives null.
        IntRange lineCounts = new IntRange(1, 3, 1);
        ArrayList list = new ArrayList<>();
        Iterator iterator = lineCounts.iterator();
        while (iterator.hasNext()) {
            int lines = ((IntIterator) iterator).nextInt();
            // The height budget f3 is passed before f2, which is the title default size that
            // callers pass through WidgetUtils.toPx.
            Float size = CodecUtils.findFittingMultilineSize(CollectionUtils.listOf(str), f, f3, f2, 10.0f, lines, paymentsWidgetRenderer.titleMeasurer);
            if (size != null) {
                list.add(size);
            }
        }
        return CollectionUtils.maxOrNull(list);
    }

    // Falls back to the category alone when the full saved label does not fit
    public static Pair fitSavedLabel(PaymentsWidgetRenderer paymentsWidgetRenderer, PaymentSummary paymentSummary, float f, float f2) {
        String str = paymentsWidgetRenderer.savedLabel(paymentSummary);
        Number size = CodecUtils.findFittingSize(CollectionUtils.listOf(str), f, f2, WidgetUtils.toPx(paymentsWidgetRenderer.context, 13.0f), 10.0f, paymentsWidgetRenderer.titleMeasurer);
        if (size != null) {
            return new Pair(str, Float.valueOf(size.floatValue()));
        }
        String str2 = paymentSummary.category;
        TextMeasurer textMeasurer = paymentsWidgetRenderer.titleMeasurer;
        // With no category there is no shorter text, so the full label is kept and
        // fittingSizeOrMin still yields a size.
        if (str2 == null) {
            return new Pair(str, Float.valueOf(fitTextSize(paymentsWidgetRenderer, str, f, f2, 13.0f, textMeasurer)));
        }
        return new Pair(str2, Float.valueOf(fitTextSize(paymentsWidgetRenderer, str2, f, f2, 13.0f, textMeasurer)));
    }

    /**
     * For a positive count, widget_pay_join combines the caught-up text with the plural
     * added-today phrase; zero or a negative count gives the caught-up text alone.
     */
    public final String caughtUpMessage() {
        int count = this.widgetState.addedToday;
        if (count > 0) {
            return formatString(R.string.widget_pay_join, formatString(R.string.widget_pay_caught_up, new Object[0]), pluralString(R.plurals.widget_pay_added_today, count));
        }
        return formatString(R.string.widget_pay_caught_up, new Object[0]);
    }

    /**
     * Builds the spoken row text from three parts: the subject, the relative date from formatDate
     * and a status phrase, joined by widget_pay_row_spoken.
     */
    public final String rowDescription(TransactionRow transactionRow) {
        int i;
        String strFormatString;
        String str2;
        // In masked mode the subject comes from describeSource, so neither the amount nor the
        // payee is spoken.
        if (this.isMasked) {
            str2 = describeSource(transactionRow);
        } else {
            String strCounterparty = transactionRow.payee;
            String str = transactionRow.app;
            str2 = transactionRow.amount;
            // When unmasked, the amount is wrapped in widget_pay_from for credits or widget_pay_to
            // otherwise, and then in widget_pay_with when an app is known. With no payee and no
            // app, the amount alone is the subject.
            if (strCounterparty != null) {
                if (transactionRow.credit) {
                    i = R.string.widget_pay_from;
                } else {
                    i = R.string.widget_pay_to;
                }
                str2 = formatString(i, str2, strCounterparty);
                if (str != null) {
                    str2 = formatString(R.string.widget_pay_with, str2, str);
                }
            } else if (str != null) {
                str2 = formatString(R.string.widget_pay_with, str2, str);
            }
        }
        // Branches on the ChipState declaration order, so reordering that enum changes which
        // phrase each row gets. Ordinals 0 and 1 share the tap-to-add phrase, and ordinal 2 names
        // the savingTo target when one is set.
        switch (transactionRow.status.ordinal()) {
            case 0:
            case 1:
                strFormatString = formatString(R.string.widget_pay_tap_to_add, new Object[0]);
                break;
            case 2:
                String str3 = transactionRow.savingTo;
                if (str3 != null) {
                    strFormatString = formatString(R.string.widget_pay_saving_to, str3);
                } else {
                    strFormatString = formatString(R.string.widget_pay_saving, new Object[0]);
                }
                break;
            case 3:
                strFormatString = formatString(R.string.widget_pay_waiting, new Object[0]);
                break;
            case 4:
                strFormatString = formatString(R.string.widget_pay_needs_look, new Object[0]);
                break;
            case 5:
                strFormatString = formatString(R.string.widget_pay_moved, new Object[0]);
                break;
            default:
                // For an ordinal outside 0 to 5, the method returns null after
                // Check.noWhenBranchMatched.
                Check.noWhenBranchMatched();
                return null;
        }
        return formatString(R.string.widget_pay_row_spoken, str2, formatDate(transactionRow.at), strFormatString);
    }

    /**
     * In masked mode the payee is never shown: an app gives the app-specific received or payment
     * text, and no app gives the plain received or generic text. Unmasked, the payee is preferred,
     * then the app, then the same plain text.
     */
    public final String describeSource(TransactionRow transactionRow) {
        int i;
        int i2;
        boolean z = this.isMasked;
        String str = transactionRow.app;
        if (z) {
            boolean z2 = transactionRow.credit;
            if (str != null) {
                if (z2) {
                    i2 = R.string.widget_pay_app_received;
                } else {
                    i2 = R.string.widget_pay_app_payment;
                }
                return formatString(i2, new Object[]{str});
            }
            if (z2) {
                i = R.string.widget_pay_received;
            } else {
                i = R.string.widget_pay_generic;
            }
            return formatString(i, new Object[0]);
        }
        String str2 = transactionRow.payee;
        if (str2 == null) {
            str2 = str;
        }
        if (str2 != null) {
            return str2;
        }
        return formatString(transactionRow.credit ? R.string.widget_pay_received : R.string.widget_pay_generic, new Object[0]);
    }

    /**
     * Covers four cases. A category plus masking gives the masked saved text with the category
     * only. A category alone adds the amount. No category plus masking gives a fixed string.
     * Otherwise the plain text with the amount is used. Masked output never contains the amount.
     */
    public final String savedLabel(PaymentSummary paymentSummary) {
        boolean z = this.isMasked;
        String str = paymentSummary.category;
        String str2 = paymentSummary.amount;
        if (str != null && z) {
            return formatString(R.string.widget_pay_saved_masked, str);
        }
        if (str != null) {
            return formatString(R.string.widget_pay_saved, str2, str);
        }
        if (z) {
            return formatString(R.string.widget_pay_saved_plain_masked, new Object[0]);
        }
        return formatString(R.string.widget_pay_saved_plain, str2);
    }

    /**
     * Compares calendar days in the system time zone. Today gives the user's time format, and
     * yesterday gives a fixed string. A date after six days ago gives the weekday abbreviation;
     * any other date gives day and short month.
     */
    public final String formatDate(long j) {
        String strBestDateTimePattern;
        ZoneId zoneIdSystemDefault = ZoneId.systemDefault();
        LocalDate localDate = Instant.ofEpochMilli(j).atZone(zoneIdSystemDefault).toLocalDate();
        LocalDate localDateNow = LocalDate.now(zoneIdSystemDefault);
        Context context = this.context;
        // Takes the first locale of the resource configuration and falls back to Locale.getDefault
        // when that entry is null.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (ObjectUtils.areEqual(localDate, localDateNow)) {
            String strFormat = android.text.format.DateFormat.getTimeFormat(context).format(new Date(j));
            return strFormat;
        }
        if (ObjectUtils.areEqual(localDate, localDateNow.minusDays(1L))) {
            return formatString(R.string.widget_pay_yesterday, new Object[0]);
        }
        // With today being day 10, a timestamp on day 5 is after day 4 and shows a weekday, while
        // one on day 4 shows day and month. Future dates also take the weekday branch.
        if (localDate.isAfter(localDateNow.minusDays(6L))) {
            strBestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "EEE");
        } else {
            strBestDateTimePattern = DateFormat.getBestDateTimePattern(locale, "dMMM");
        }
        // The best-pattern result is formatted against the millisecond value in the default time
        // zone.
        CharSequence charSequenceFormat = android.text.format.DateFormat.format(strBestDateTimePattern, j);
        return charSequenceFormat.toString();
    }

    // Falls back to the app name (masked mode only) when the source label does not fit
    public final Pair fitSourceLabel(TransactionRow transactionRow, float f, float f2) {
        String strDescribeSource = describeSource(transactionRow);
        Context context = this.context;
        // The lower bound given to the fitting helpers never exceeds 12 or the pixel value of
        // 13dp.
        float fG = Math.min(12.0f, WidgetUtils.toPx(context, 13.0f));
        Number fFindFittingSize = CodecUtils.findFittingSize(CollectionUtils.listOf(strDescribeSource), f, f2, WidgetUtils.toPx(context, 13.0f), fG, this.bodyMeasurer);
        if (fFindFittingSize != null) {
            return new Pair(strDescribeSource, Float.valueOf(fFindFittingSize.floatValue()));
        }
        String str = transactionRow.app;
        if (str != null) {
            // Unmasked, the app name is discarded, so the described source is kept and only its
            // size shrinks.
            if (!this.isMasked) {
                str = null;
            }
            if (str != null) {
                strDescribeSource = str;
            }
        }
        Float size = Float.valueOf(CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(strDescribeSource), f, f2, WidgetUtils.toPx(context, 13.0f), fG, this.bodyMeasurer));
        return new Pair(strDescribeSource, size);
    }

    /**
     * Visibility is set first, and a hidden view is left untouched. When visible, the text is
     * fitted to width f and height 16, with a default of 12.
     */
    public final void bindNewest(RemoteViews remoteViews, boolean z, String str, float f) {
        setViewVisible(remoteViews, R.id.widget_pay_newest, z);
        if (!z) {
            return;
        }
        remoteViews.setTextViewText(R.id.widget_pay_newest, str);
        remoteViews.setTextViewTextSize(R.id.widget_pay_newest, TypedValue.COMPLEX_UNIT_DIP, fitTextSize(this, str, f, 16.0f, 12.0f, this.bodyMeasurer));
        this.colorApplier.setTintColor(remoteViews, R.id.widget_pay_newest, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
    }

    /**
     * The label size f is applied as given, with no fitting here. The icon shows only when the
     * chip has a color, which is applied through setColorFilter. The root gets a spoken label that
     * wraps the chip text.
     */
    public final void bindChip(RemoteViews remoteViews, ChipIds chipIds, ChipData chipData, float f) {
        int i2 = chipIds.textId;
        String str = chipData.label;
        remoteViews.setTextViewText(i2, str);
        remoteViews.setTextViewTextSize(i2, TypedValue.COMPLEX_UNIT_DIP, f);
        this.colorApplier.setTintColor(remoteViews, i2, "setTextColor", ThemeColor.ON_SURFACE);
        this.colorApplier.setTintList(remoteViews, chipIds.root, "setBackgroundTintList", ThemeColor.TILE);
        int i3 = chipIds.iconId;
        Integer num = chipData.color;
        setViewVisible(remoteViews, i3, num != null);
        if (num != null) {
            remoteViews.setInt(i3, "setColorFilter", num.intValue());
        }
        remoteViews.setContentDescription(chipIds.root, formatString(R.string.widget_pay_chip_spoken, str));
    }

    /**
     * Lays out one row in three steps: the amount in view i, the source in view i2 when z is set,
     * and the date in view i3. Space is reserved for the date first, then the amount is fitted,
     * and the source gets whatever width remains.
     */
    public final void bindPaymentRow(RemoteViews remoteViews, TransactionRow transactionRow, int i, int i2, int i3, float f, float f2, float f3, boolean z) {
        String str = transactionRow.amount;
        String strFormatDate = formatDate(transactionRow.at);
        // The date is fitted with unlimited width and height f2, and its measured width plus 6 is
        // reserved. For example, with f = 200 and a date width of 40, f6 is 154.
        float fFitTextSize = fitTextSize(this, strFormatDate, Float.MAX_VALUE, f2, 11.0f, this.bodyMeasurer);
        float fG = this.bodyMeasurer.textWidth(fFitTextSize, strFormatDate) + 6.0f;
        // Another 30 is held back for the source when it is shown, so in that example the amount
        // gets 124 wide with a minimum size of 7.
        float f5 = z ? 30.0f : 0.0f;
        List listL = CollectionUtils.listOf(str);
        float f6 = f - fG;
        float fFindFittingSizeOrMin = CodecUtils.fittingSizeOrMin(listL, f6 - f5, f2, WidgetUtils.toPx(this.context, f3), 7.0f, this.chipMeasurer);
        remoteViews.setTextViewText(i, str);
        remoteViews.setTextViewTextSize(i, TypedValue.COMPLEX_UNIT_DIP, fFindFittingSizeOrMin);
        ThemeColor themeColor = transactionRow.credit ? ThemeColor.INCOME : ThemeColor.EXPENSE;
        // The color role depends on the amount string and the masking flag, with income or expense
        // chosen by the credit flag.
        ThemeColor color = WidgetUtils.amountColor(str, this.isMasked, themeColor);
        TintApplier tintApplier = this.colorApplier;
        tintApplier.setTextTint(remoteViews, i, color);
        if (z) {
            // The source width is f6 minus 6 minus the amount's measured width at its fitted size.
            Pair categoryRuleFitSourceLabel = fitSourceLabel(transactionRow, f6 - 6.0f - this.chipMeasurer.textWidth(fFindFittingSizeOrMin, str), f2);
            String str2 = (String) categoryRuleFitSourceLabel.first;
            float fFloatValue = ((Number) categoryRuleFitSourceLabel.second).floatValue();
            remoteViews.setTextViewText(i2, str2);
            // The source size is capped at the amount size, or at 10 when the amount is smaller
            // than 10, so the source is not drawn larger than that.
            remoteViews.setTextViewTextSize(i2, TypedValue.COMPLEX_UNIT_DIP, Math.min(fFloatValue, Math.max(fFindFittingSizeOrMin, 10.0f)));
        }
        tintApplier.setTintColor(remoteViews, i2, "setTextColor", ThemeColor.ON_SURFACE);
        remoteViews.setTextViewText(i3, strFormatDate);
        remoteViews.setTextViewTextSize(i3, TypedValue.COMPLEX_UNIT_DIP, fFitTextSize);
        tintApplier.setTintColor(remoteViews, i3, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
    }

    /**
     * Sets the status label in i2, the warning icon in i and the progress indicator in i3 from the
     * row's ChipState.
     */
    public final void bindRowStatus(RemoteViews remoteViews, TransactionRow transactionRow, int i, int i2, int i3, float f, float f2) {
        ChipState chipState = transactionRow.status;
        String str;
        switch (chipState.ordinal()) {
            case 0:
                str = null;
                break;
            case 1:
                str = formatString(R.string.widget_pay_go, formatString(R.string.widget_pay_tap_to_add, new Object[0]));
                break;
            case 2:
                String str2 = transactionRow.savingTo;
                if (str2 != null) {
                    str = formatString(R.string.widget_pay_saving_to, str2);
                } else {
                    str = formatString(R.string.widget_pay_saving, new Object[0]);
                }
                break;
            case 3:
                str = formatString(R.string.widget_pay_waiting, new Object[0]);
                break;
            case 4:
                str = formatString(R.string.widget_pay_go, formatString(R.string.widget_pay_needs_look, new Object[0]));
                break;
            case 5:
                str = formatString(R.string.widget_pay_go, formatString(R.string.widget_pay_moved, new Object[0]));
                break;
            default:
                Check.noWhenBranchMatched();
                return;
        }
        // Ordinal 0 arrives here with null and ends up with the same go-wrapped tap-to-add text as
        // ordinal 1.
        if (str == null) {
            str = formatString(R.string.widget_pay_go, formatString(R.string.widget_pay_tap_to_add, new Object[0]));
        }
        // The warning icon shows only for NEEDS_LOOK, and the progress indicator only for SAVING.
        // Each is tinted only while visible.
        boolean z = chipState == ChipState.NEEDS_LOOK;
        setViewVisible(remoteViews, i, z);
        if (z) {
            this.colorApplier.setTintList(remoteViews, i, "setImageTintList", ThemeColor.WARNING);
        }
        setViewVisible(remoteViews, i3, chipState == ChipState.SAVING);
        if (chipState == ChipState.SAVING) {
            this.colorApplier.setTintList(remoteViews, i3, "setIndeterminateTintList", ThemeColor.PRIMARY);
        }
        // When the warning icon is visible, 12 is removed from the label width so the label fits
        // beside it.
        float f3 = z ? 12.0f : 0.0f;
        remoteViews.setTextViewText(i2, str);
        remoteViews.setTextViewTextSize(i2, TypedValue.COMPLEX_UNIT_DIP, fitTextSize(this, str, f - f3, f2, 12.0f, this.bodyMeasurer));
        this.colorApplier.setTintColor(remoteViews, i2, "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
    }

    public final void bindUndo(RemoteViews remoteViews) {
        String strFormatString = formatString(R.string.widget_pay_undo, new Object[0]);
        // The undo label is sized for the widget_pay_undo string with unlimited width, height 24
        // and a default of 12, using the title measurer.
        remoteViews.setTextViewTextSize(R.id.widget_pay_undo, TypedValue.COMPLEX_UNIT_DIP, fitTextSize(this, strFormatString, Float.MAX_VALUE, 24.0f, 12.0f, this.titleMeasurer));
        ThemeColor themeColor = ThemeColor.TILE;
        TintApplier tintApplier = this.colorApplier;
        tintApplier.setTintList(remoteViews, R.id.widget_pay_undo, "setBackgroundTintList", themeColor);
        tintApplier.setTintColor(remoteViews, R.id.widget_pay_undo, "setTextColor", ThemeColor.ON_SURFACE);
    }

    // A single pending row opens that payment; otherwise the payments list
    public final void bindRootClick(RemoteViews remoteViews) {
        BalanceFormatter balanceFormatter = this.widgetState;
        // singleOrNull yields a row only for a one-element list, and the state's count must also
        // be exactly 1. The payment route uses request code 610 with the row id as its argument.
        TransactionRow transactionRow = (TransactionRow) CollectionUtils.singleOrNull(balanceFormatter.rows);
        if (transactionRow == null || balanceFormatter.count != 1) {
            transactionRow = null;
        }
        WidgetIntents clock = this.pendingIntents;
        if (transactionRow != null) {
            Map map = Collections.singletonMap("id", transactionRow.rowId);
            remoteViews.setOnClickPendingIntent(android.R.id.background, clock.activityIntent(610, "payment", map));
            return;
        }
        // Otherwise the list route opens with request code 600; only this branch sets a spoken
        // description on the background.
        remoteViews.setOnClickPendingIntent(android.R.id.background, clock.activityIntent(600, "payments", EmptyArgs.INSTANCE));
        remoteViews.setContentDescription(android.R.id.background, formatString(R.string.widget_pay_open_spoken, new Object[0]));
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE, so hidden views take no layout space.
     */
    public static void setViewVisible(RemoteViews remoteViews, int i, boolean z) {
        remoteViews.setViewVisibility(i, z ? 0 : 8);
    }

    public final RemoteViews buildMessageViews() {
        HealthNotice message;
        int i;
        int i2;
        List list;
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.widget_payments_message);
        this.colorApplier.setTintList(remoteViews, android.R.id.background, "setBackgroundTintList", ThemeColor.SURFACE);
        // i is 1 when the width is at least 200, and i2 is 1 when the height is under 56; the
        // later rules test these flags.
        float f = this.width;
        if (f >= 200.0f) {
            i = 1;
        } else {
            i = 0;
        }
        float f2 = this.height;
        if (f2 >= 56.0f) {
            i2 = 0;
        } else {
            i2 = 1;
        }
        // f3 and f4 are the height and width budgets after removing 16 and 24.
        float f3 = f2 - 16.0f;
        float f4 = f - 24.0f;
        // Title, optional action label and the route opened on tap
        int iOrdinal = this.widgetState.status.ordinal();
        // Ordinals 0 to 2 carry an action label and route to setup or detection, while any later
        // ordinal shows the caught-up title with no action and routes to the list. The request
        // codes 600 to 602 keep each route's PendingIntent separate.
        if (iOrdinal == 0) {
            message = new HealthNotice(Integer.valueOf(R.string.widget_pay_setup), Integer.valueOf(R.string.widget_pay_setup_action), new Pair("payment_setup", Integer.valueOf(601)));
        } else if (iOrdinal == 1) {
            message = new HealthNotice(Integer.valueOf(R.string.widget_pay_off), Integer.valueOf(R.string.widget_pay_turn_on), new Pair("payment_detection", Integer.valueOf(602)));
        } else if (iOrdinal == 2) {
            message = new HealthNotice(Integer.valueOf(R.string.widget_pay_paused), Integer.valueOf(R.string.widget_pay_fix), new Pair("payment_detection", Integer.valueOf(602)));
        } else {
            message = new HealthNotice(Integer.valueOf(R.string.widget_pay_caught_up), null, new Pair("payments", Integer.valueOf(600)));
        }
        int i4 = ((Number) message.first).intValue();
        Integer num = (Integer) message.second;
        Pair categoryRule = (Pair) message.third;
        WidgetIntents clock = this.pendingIntents;
        // Tapping anywhere on the background opens the same route as the action button.
        remoteViews.setOnClickPendingIntent(android.R.id.background, clock.activityIntent(((Number) categoryRule.second).intValue(), (String) categoryRule.first, EmptyArgs.INSTANCE));
        int iOrdinal2 = this.widgetState.status.ordinal();
        int ApiException = R.id.widget_pay_msg_dot;
        // Icon choice by ordinal: 0 gives the UPI icon, 1 the off icon and 2 the dot; any later
        // ordinal gives the check.
        if (iOrdinal2 == 0) {
            ApiException = R.id.widget_pay_msg_upi;
        } else if (iOrdinal2 != 1) {
            if (iOrdinal2 != 2) {
                ApiException = R.id.widget_pay_msg_check;
            }
        } else {
            ApiException = R.id.widget_pay_msg_off;
        }
        int i6 = ApiException;
        boolean z2 = this.isApi31;
        WidgetStatus status = this.widgetState.status;
        // The icon shows only when all three conditions hold. The first is that the widget is not
        // short, or is on API 31, or the icon is the dot. The second is that the widget is wide,
        // or the status is neither NOT_SET_UP nor OFF. The third is that PAUSED is not on a widget
        // that is both narrow and short. For example, width 150 and height 50 with PAUSED hide the
        // icon.
        boolean z = (i2 == 0 || z2 || i6 == R.id.widget_pay_msg_dot)
                && (i != 0 || (status != WidgetStatus.NOT_SET_UP && status != WidgetStatus.OFF))
                && (i != 0 || i2 == 0 || status != WidgetStatus.PAUSED);
        // Every icon except the chosen one is hidden, so at most one of the four is visible.
        for (int i7 : new int[]{R.id.widget_pay_msg_upi, R.id.widget_pay_msg_off, R.id.widget_pay_msg_dot, R.id.widget_pay_msg_check}) {
            setViewVisible(remoteViews, i7, i7 == i6 && z);
        }
        float f5;
        // The icon is 10 for the dot, 20 on a short widget and 28 otherwise; the dot keeps its
        // layout size.
        if (i6 == R.id.widget_pay_msg_dot) {
            f5 = 10.0f;
        } else if (i2 != 0) {
            f5 = 20.0f;
        } else {
            f5 = 28.0f;
        }
        if (i6 != R.id.widget_pay_msg_dot) {
            WidgetUtils.setIconSize(remoteViews, this.context, i6, f5);
        }
        // Ordinal 2 sets only the image tint, while the other statuses also tint the icon's
        // background.
        int iOrdinal3 = this.widgetState.status.ordinal();
        if (iOrdinal3 == 0) {
            this.colorApplier.setTintList(remoteViews, i6, "setBackgroundTintList", ThemeColor.PRIMARY_TINT);
            this.colorApplier.setTintList(remoteViews, i6, "setImageTintList", ThemeColor.PRIMARY);
        } else if (iOrdinal3 == 1) {
            this.colorApplier.setTintList(remoteViews, i6, "setBackgroundTintList", ThemeColor.TILE);
            this.colorApplier.setTintList(remoteViews, i6, "setImageTintList", ThemeColor.ON_SURFACE_VARIANT);
        } else if (iOrdinal3 == 2) {
            this.colorApplier.setTintList(remoteViews, i6, "setImageTintList", ThemeColor.WARNING);
        } else {
            this.colorApplier.setTintList(remoteViews, i6, "setBackgroundTintList", ThemeColor.INCOME_TINT);
            this.colorApplier.setTintList(remoteViews, i6, "setImageTintList", ThemeColor.INCOME);
        }
        BalanceFormatter balanceFormatter = this.widgetState;
        // Shortcuts are offered only when the status is CAUGHT_UP, the widget is wide and
        // shortcuts are not hidden. The widget must also be on API 31 or at least 76 tall.
        if (balanceFormatter.status != WidgetStatus.CAUGHT_UP || i == 0 || balanceFormatter.hideShortcuts || (!this.isApi31 && this.height < 76.0f)) {
            list = EmptyLists.INSTANCE;
        } else {
            list = (List) this.pendingIntents.shortcuts;
        }
        // The action button needs an action label and a wide widget, and the widget must be on API
        // 31 or not short.
        boolean z3 = num != null && i != 0 && (z2 || i2 == 0);
        setViewVisible(remoteViews, R.id.widget_pay_msg_action, z3);
        // Horizontal space taken by the action button and, later, the shortcuts
        float f7 = 0.0f;
        if (z3) {
            String strFormatString = formatString(num.intValue(), new Object[0]);
            // The button height is capped at 32 and at the height budget. Units value 1 in
            // setViewLayoutHeight is COMPLEX_UNIT_DIP.
            float fMin = Math.min(32.0f, f3);
            float fFitTextSize = fitTextSize(this, strFormatString, Float.MAX_VALUE, fMin, 13.0f, this.titleMeasurer);
            remoteViews.setTextViewText(R.id.widget_pay_msg_action, strFormatString);
            remoteViews.setTextViewTextSize(R.id.widget_pay_msg_action, TypedValue.COMPLEX_UNIT_DIP, fFitTextSize);
            if (z2) {
                remoteViews.setViewLayoutHeight(R.id.widget_pay_msg_action, fMin, 1);
            }
            this.colorApplier.setTintList(remoteViews, R.id.widget_pay_msg_action, "setBackgroundTintList", ThemeColor.TILE);
            this.colorApplier.setTintColor(remoteViews, R.id.widget_pay_msg_action, "setTextColor", ThemeColor.ON_SURFACE);
            remoteViews.setOnClickPendingIntent(R.id.widget_pay_msg_action, clock.activityIntent(((Number) categoryRule.second).intValue(), (String) categoryRule.first, EmptyArgs.INSTANCE));
            // Reserves the button text width plus 28 and 8, and the title width computed below is
            // reduced by this amount.
            f7 = this.titleMeasurer.textWidth(fFitTextSize, strFormatString) + 28.0f + 8.0f;
        }
        // Labels under the shortcut icons need a height of at least 76. With labels, the icon size
        // also loses 15, and it is capped at 32.
        boolean showLabels = this.height >= 76.0f;
        float fMin2 = Math.min(32.0f, (f3 - 8.0f) - (showLabels ? 15.0f : 0.0f));
        String strFormatString2 = formatString(i4, new Object[0]);
        float f10;
        // A visible icon takes its size plus 10 from the title width; a hidden icon takes nothing.
        if (!z) {
            f10 = 0.0f;
        } else {
            f10 = (i6 == R.id.widget_pay_msg_dot ? 10.0f : f5) + 10.0f;
        }
        // Most shortcuts that still leave room for the title
        List list2 = list;
        int i8 = 0;
        // Counts down from the shortcut count to 1. Each shortcut costs the icon size plus 8, plus
        // 8 for the first and 4 for the others. The first count at which the title still fits at a
        // minimum of 12 wins, and the count is 0 if none fits. With icon size 32 and three
        // shortcuts, the cost is 48 + 44 + 44 = 136.
        Iterator it = new IntRange(list2.size(), 1, -1).iterator();
        while (it.hasNext()) {
            int iNextInt = ((IntIterator) it).nextInt();
            List listL = CollectionUtils.listOf(strFormatString2);
            float f11 = (f4 - f10) - f7;
            Iterator<Integer> it2 = Ranges.until(0, iNextInt).iterator();
            double d = 0.0d;
            while (it2.hasNext()) {
                d += fMin2 + 8.0f + (((IntIterator) it2).nextInt() == 0 ? 8.0f : 4.0f);
            }
            if (CodecUtils.findFittingSize(listL, f11 - ((float) d), f3, WidgetUtils.toPx(this.context, 13.0f), 12.0f, this.titleMeasurer) != null) {
                i8 = iNextInt;
                break;
            }
        }
        // In each appRows entry, the first id receives visibility, click and spoken text, the
        // second the icon bitmap and size, and the third the label.
        List list3 = PaymentsWidgetProvider.appRows;
        Iterator it3 = list3.iterator();
        int i9 = 0;
        while (it3.hasNext()) {
            int FlutterFragment = i9 + 1;
            HealthNotice healthNotice = (HealthNotice) it3.next();
            PayerShortcut payerShortcut = (PayerShortcut) CollectionUtils.getOrNull(i9, list2);
            // Slots past the chosen count, or with no shortcut in the list, are hidden.
            if (payerShortcut == null || i9 >= i8) {
                payerShortcut = null;
            }
            PendingIntent pendingIntent;
            if (payerShortcut != null) {
                WidgetIntents clock2 = this.pendingIntents;
                String packageName = payerShortcut.packageName;
                // Each slot gets request code 603 plus its index, so slot PendingIntents do not
                // replace each other or the route intents.
                int requestCode = i9 + 603;
                Intent launchIntent = (Intent) PaymentsWidgetProvider.appIconLoader.load((Context) clock2.context, packageName);
                // A package with no launch intent leaves its slot hidden even though a shortcut
                // was counted for it.
                if (launchIntent == null) {
                    pendingIntent = null;
                } else {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    HashMap cache = (HashMap) clock2.cache;
                    // The cache key combines the package and request code, so repeated renders
                    // reuse one PendingIntent per slot and package. FLAG_IMMUTABLE is required for
                    // PendingIntents from API 31.
                    String key = "launch|" + packageName + "|" + requestCode;
                    Object cached = cache.get(key);
                    if (cached == null) {
                        cached = PendingIntent.getActivity((Context) clock2.context, requestCode, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        cache.put(key, cached);
                    }
                    pendingIntent = (PendingIntent) cached;
                }
            } else {
                pendingIntent = null;
            }
            setViewVisible(remoteViews, ((Number) healthNotice.first).intValue(), pendingIntent != null);
            if (payerShortcut != null && pendingIntent != null) {
                if (payerShortcut.icon != null) {
                    remoteViews.setImageViewBitmap(((Number) healthNotice.second).intValue(), payerShortcut.icon);
                }
                WidgetUtils.setViewSize(remoteViews, ((Number) healthNotice.second).intValue(), fMin2);
                setViewVisible(remoteViews, ((Number) healthNotice.third).intValue(), showLabels);
                if (showLabels) {
                    remoteViews.setTextViewTextSize(((Number) healthNotice.third).intValue(), TypedValue.COMPLEX_UNIT_DIP, fitTextSize(this, formatString(R.string.widget_pay_pay, new Object[0]), Float.MAX_VALUE, 13.0f, 11.0f, this.bodyMeasurer));
                    this.colorApplier.setTintColor(remoteViews, ((Number) healthNotice.third).intValue(), "setTextColor", ThemeColor.ON_SURFACE_VARIANT);
                }
                remoteViews.setOnClickPendingIntent(((Number) healthNotice.first).intValue(), pendingIntent);
                remoteViews.setContentDescription(((Number) healthNotice.first).intValue(), formatString(R.string.widget_pay_pay_spoken, payerShortcut.label));
                // Adds the same per-slot cost used in the count loop, so the title width below
                // matches the space actually taken.
                f7 = fMin2 + 8.0f + (i9 == 0 ? 8.0f : 4.0f) + f7;
            }
            i9 = FlutterFragment;
        }
        boolean z4 = false;
        String strFormatString3;
        // When an action exists but its button is hidden, the go-wrapped action text becomes the
        // subtitle. When the status is CAUGHT_UP, the subtitle is the added-today count if
        // positive. Otherwise there is no subtitle.
        if (num != null && !z3) {
            strFormatString3 = formatString(R.string.widget_pay_go, formatString(num.intValue(), new Object[0]));
        } else if (this.widgetState.status == WidgetStatus.CAUGHT_UP) {
            int i11 = this.widgetState.addedToday;
            if (i11 > 0) {
                strFormatString3 = pluralString(R.plurals.widget_pay_added_today, i11);
            } else {
                strFormatString3 = null;
            }
        } else {
            strFormatString3 = null;
        }
        float f13 = (f4 - f10) - f7;
        float fG = WidgetUtils.toPx(this.context, 13.0f);
        // The subtitle is fitted to the remaining width with unlimited height and a default of 12,
        // and is not fitted when absent.
        float f9 = strFormatString3 != null ? fitTextSize(this, strFormatString3, f13, Float.MAX_VALUE, 12.0f, this.bodyMeasurer) : 0.0f;
        // The subtitle is shown only when the title still fits above it
        Float fFitMultiLineSize;
        if (strFormatString3 != null) {
            // The title first tries the height left after one subtitle line and a 3 gap; a size
            // that fits means the subtitle will be shown.
            fFitMultiLineSize = fitMultiLineSize(strFormatString2, f13, fG, this, (f3 - this.bodyMeasurer.lineHeight(f9)) - 3.0f);
            if (fFitMultiLineSize != null) {
                z4 = true;
            }
        } else {
            fFitMultiLineSize = null;
        }
        float titleSize;
        // Without a subtitle, or when the title did not fit above it, the title retries with the
        // full height. If that fails too, fittingSizeOrMin gives a size with a minimum of 10.
        if (fFitMultiLineSize == null && (fFitMultiLineSize = fitMultiLineSize(strFormatString2, f13, fG, this, f3)) == null) {
            titleSize = CodecUtils.fittingSizeOrMin(CollectionUtils.listOf(strFormatString2), f13, f3, fG, 10.0f, this.titleMeasurer);
        } else {
            titleSize = fFitMultiLineSize.floatValue();
        }
        // The line count at the chosen size is clamped to 1 through 3 and set as the title's
        // maximum lines.
        int iM = Ranges.coerceIn(CodecUtils.countLines(strFormatString2, f13, titleSize, this.titleMeasurer), 1, 3);
        remoteViews.setTextViewText(R.id.widget_pay_msg_title, strFormatString2);
        remoteViews.setTextViewTextSize(R.id.widget_pay_msg_title, TypedValue.COMPLEX_UNIT_DIP, titleSize);
        remoteViews.setInt(R.id.widget_pay_msg_title, "setMaxLines", iM);
        this.colorApplier.setTintColor(remoteViews, R.id.widget_pay_msg_title, "setTextColor", ThemeColor.ON_SURFACE);
        setViewVisible(remoteViews, R.id.widget_pay_msg_text, z4);
        if (z4 && strFormatString3 != null) {
            remoteViews.setTextViewText(R.id.widget_pay_msg_text, strFormatString3);
            remoteViews.setTextViewTextSize(R.id.widget_pay_msg_text, TypedValue.COMPLEX_UNIT_DIP, f9);
            // The subtitle uses PRIMARY when the status carries an action label and
            // ON_SURFACE_VARIANT otherwise.
            this.colorApplier.setTintColor(remoteViews, R.id.widget_pay_msg_text, "setTextColor", num != null ? ThemeColor.PRIMARY : ThemeColor.ON_SURFACE_VARIANT);
        }
        // The spoken description is the title, followed by ". " and the subtitle only when the
        // subtitle is shown.
        remoteViews.setContentDescription(android.R.id.background, CollectionUtils.joinToString(CollectionUtils.listOfNotNull(new String[]{strFormatString2, (strFormatString3 != null && z4) ? strFormatString3 : null}), ". ", null, null, null, 62));
        return remoteViews;
    }
}
