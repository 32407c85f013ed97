/*
 * Static helpers plus a few abstract codec hooks. The helpers append values to a StringBuilder,
 * arm or cancel the widget tick alarm, settle a pending "just paid" prompt from stored keys, and
 * size or measure TextView text with branches on Build.VERSION.SDK_INT. The static methods share
 * no fields: each works only on its arguments, the system services it looks up, and, in
 * runJustPaidCheck, the store, clock and notifier held by the passed graph. runJustPaidCheck sends
 * every throwable through rethrowUnchecked, so checked JSON errors leave it unwrapped. Subclass
 * instances supply decodeUtf8, encode and encodedLength.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.widget.TextView;

import dev.vicky.moneytracker.WidgetTickReceiver;

import java.io.IOException;

import org.json.JSONObject;

public abstract class CompatUtils {

    /**
     * The first matching form is used. A non-null formatter's result always wins; otherwise null
     * or a CharSequence is appended as is, a Character as one char, and anything else through
     * toString. A null element goes through StringBuilder.append(CharSequence), which writes the
     * four characters "null".
     */
    public static void appendElement(StringBuilder builder, Object element, CommandHandler formatter) throws IOException {
        if (formatter != null) {
            ((Appendable) builder).append((CharSequence) formatter.invoke(element));
            return;
        }
        if (element == null || element instanceof CharSequence) {
            ((Appendable) builder).append((CharSequence) element);
            return;
        }
        if (element instanceof Character) {
            ((Appendable) builder).append(((Character) element).charValue());
            return;
        }
        ((Appendable) builder).append((CharSequence) element.toString());
    }

    /**
     * A null wakeAtMillis cancels the tick and any other value arms it. Both paths build the same
     * action, receiver class and request code 22295, so the cancel path refers to the same
     * PendingIntent that arming created.
     */
    public static void scheduleWidgetTick(Context context, Long wakeAtMillis) {
        try {
            AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
            // With no AlarmManager service there is nothing to arm or cancel, so the call ends
            // without error.
            if (alarmManager == null) {
                return;
            }
            if (wakeAtMillis == null) {
                Intent intent = new Intent("dev.vicky.moneytracker.action.WIDGET_TICK").setClass(context, WidgetTickReceiver.class);
                // When getBroadcast gives a PendingIntent, it is first removed from the
                // AlarmManager and then cancelled itself; a null result leaves nothing to cancel.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 22295, intent, 67108864 | 536870912);
                if (broadcast != null) {
                    alarmManager.cancel(broadcast);
                    broadcast.cancel();
                    return;
                }
                return;
            }
            Intent intent2 = new Intent("dev.vicky.moneytracker.action.WIDGET_TICK").setClass(context, WidgetTickReceiver.class);
            PendingIntent broadcast2 = PendingIntent.getBroadcast(context, 22295, intent2, 67108864 | 134217728);
            if (broadcast2 == null) {
                return;
            }
            // On SDK 31 and up, an idle-allowed alarm is set at wakeAtMillis. Earlier releases get
            // setWindow with a 600000 ms window, so delivery may come up to ten minutes after
            // wakeAtMillis.
            if (Build.VERSION.SDK_INT >= 31) {
                alarmManager.setAndAllowWhileIdle(1, wakeAtMillis.longValue(), broadcast2);
            } else {
                alarmManager.setWindow(1, wakeAtMillis.longValue(), 600000L, broadcast2);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from the lookup or from arming is logged under WidgetTicker and
            // swallowed, so callers never see a failure from this method.
            Log.w("WidgetTicker", "Arming the widget tick failed", e);
        }
    }

    /**
     * Marks an open "justpaid.asked" prompt as answered when a "justpaid.lastAt" time exists that
     * no "justpaid.tappedAt" time has reached, and counts that answer toward "justpaid.streak". A
     * missing key, an unparseable value or an already answered state ends the method without any
     * writes.
     */
    public static void runJustPaidCheck(PaymentsGraph graph) {
        try {
            TransactionStore fileTypeDao = graph.store;
            String askedJson = fileTypeDao.findNameFor("justpaid.asked");
            Long tappedAt = null;
            JustPaidState bundleReceiver;
            if (askedJson != null) {
                try {
                    JSONObject jsonObject = new JSONObject(askedJson);
                    long sessionFrom = jsonObject.getLong("sessionFrom");
                    String day = jsonObject.getString("day");
                    int countToday = jsonObject.getInt("countToday");
                    boolean answered = jsonObject.optBoolean("answered", false);
                    bundleReceiver = new JustPaidState(countToday, sessionFrom, day, answered);
                } catch (Exception unused) {
                    bundleReceiver = null;
                }
            } else {
                bundleReceiver = null;
            }
            if (bundleReceiver != null && !bundleReceiver.answered) {
                String lastAtText = fileTypeDao.findNameFor("justpaid.lastAt");
                if (lastAtText != null) {
                    Long lastAt = StringUtils.toLongOrNull(lastAtText, 10);
                    if (lastAt != null) {
                        long longValue = lastAt;
                        String tappedAtText = fileTypeDao.findNameFor("justpaid.tappedAt");
                        if (tappedAtText != null) {
                            tappedAt = StringUtils.toLongOrNull(tappedAtText, 10);
                        }
                        // Example: lastAt 5000 with tappedAt 4000, absent or unparseable proceeds.
                        // tappedAt 5000 or 6000 skips, since the comparison is strict.
                        if (tappedAt == null || tappedAt < longValue) {
                            long sessionFrom = bundleReceiver.sessionFrom;
                            String day = bundleReceiver.day;
                            int countToday = bundleReceiver.countToday;
                            // The three stored fields are written back unchanged with answered set
                            // to true, so the next call stops at the answered check.
                            String updatedJson = new JSONObject().put("sessionFrom", sessionFrom).put("day", day).put("countToday", countToday).put("answered", true).toString();
                            fileTypeDao.updateKey("justpaid.asked", updatedJson);
                            String streakText = fileTypeDao.findNameFor("justpaid.streak");
                            Integer parsedStreak;
                            int intValue;
                            // A missing or non-integer streak restarts from 0, so the first
                            // counted answer stores "1". Example: a stored "2" becomes 3 and
                            // reaches the threshold below.
                            if (streakText != null && (parsedStreak = StringUtils.toIntOrNull(streakText)) != null) {
                                intValue = parsedStreak;
                            } else {
                                intValue = 0;
                            }
                            int streak = intValue + 1;
                            fileTypeDao.updateKey("justpaid.streak", String.valueOf(streak));
                            // At 3 or more, which holds on every later counted answer too, the
                            // notifier gets a WorkSpecQuery built from the clock's current time
                            // and 0. The "payments_watch" notification with id 1 is then
                            // cancelled, and any failure there is ignored so the status change
                            // below still runs.
                            if (streak >= 3) {
                                long now = ((Number) graph.clock.get()).longValue();
                                graph.notifier.update(new WorkSpecQuery(now, 0));
                                Context context = graph.context;
                                try {
                                    new NotificationManagerCompat(context).cancel("payments_watch", 1);
                                } catch (Throwable unused2) {
                                }
                            }
                            // Runs after every answer is marked, whether or not the streak
                            // threshold was reached.
                            graph.notifyStatusChanged();
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions from JSONObject.put, and any other throwable, leave unwrapped
            // through rethrowUnchecked. The throw keyword only satisfies the compiler, since that
            // call never returns normally.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Copies the record's id and generation into a WorkGenerationalId.
     */
    public static final WorkGenerationalId toPrecomputedParams(WorkSpecRecord workSpecKey) {
        return new WorkGenerationalId(workSpecKey.id, workSpecKey.generation);
    }

    /**
     * On SDK 28 and up, the parameters come straight from the view through TextViewApi28. Below
     * that, they are built from a copy of the view's paint, its break strategy, its hyphenation
     * frequency and a direction heuristic. A password transformation forces LTR; otherwise the
     * view's text direction setting picks the heuristic.
     */
    public static PrecomputedTextParams createPrecomputedParams(AppTextView textView) {
        TextPaint textPaint;
        int breakStrategy;
        int hyphenationFrequency;
        TextDirectionHeuristic textDirectionHeuristic;
        if (Build.VERSION.SDK_INT >= 28) {
            return new PrecomputedTextParams(TextViewApi28.textMetricsParams(textView));
        }
        // TextPaint(Paint) copies the paint, so later changes to the params' paint leave the
        // view's own paint as it was.
        TextPaint paint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDirectionHeuristic2 = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        breakStrategy = textView.getBreakStrategy();
        hyphenationFrequency = textView.getHyphenationFrequency();
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textPaint = paint;
            textDirectionHeuristic = TextDirectionHeuristics.LTR;
        } else {
            int i = Build.VERSION.SDK_INT;
            if (i >= 28 && (textView.getInputType() & 15) == 3) {
                // Phone input follows the direction of the locale's digits.
                TextDirectionHeuristic textDirectionHeuristic3 = TextDirectionHeuristics.RTL;
                TextDirectionHeuristic textDirectionHeuristic4 = TextDirectionHeuristics.LTR;
                textPaint = paint;
                String[] digits = TextViewApi28.digitStrings(DecimalFormatSymbols.getInstance(textView.getTextLocale()));
                int codePointAt = digits[0].codePointAt(0);
                byte directionality = Character.getDirectionality(codePointAt);
                textDirectionHeuristic = directionality == 1 || directionality == 2 ? textDirectionHeuristic3 : textDirectionHeuristic4;
            } else {
                textPaint = paint;
                boolean isRtlLayout = textView.getLayoutDirection() == 1;
                // Values 2 to 5 and 7 map to a fixed heuristic, and 6 keeps the FIRSTSTRONG_LTR
                // start value. Anything else follows the layout direction, where a layout
                // direction of 1 gives FIRSTSTRONG_RTL.
                switch (textView.getTextDirection()) {
                    case 2:
                        textDirectionHeuristic2 = TextDirectionHeuristics.ANYRTL_LTR;
                        break;
                    case 3:
                        textDirectionHeuristic2 = TextDirectionHeuristics.LTR;
                        break;
                    case 4:
                        textDirectionHeuristic2 = TextDirectionHeuristics.RTL;
                        break;
                    case 5:
                        textDirectionHeuristic2 = TextDirectionHeuristics.LOCALE;
                        break;
                    case 6:
                        break;
                    case 7:
                        textDirectionHeuristic2 = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                        break;
                    default:
                        if (isRtlLayout) {
                            textDirectionHeuristic2 = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                            break;
                        } else {
                            textDirectionHeuristic2 = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                            break;
                        }
                }
                textDirectionHeuristic = textDirectionHeuristic2;
            }
        }
        return new PrecomputedTextParams(textPaint, textDirectionHeuristic, breakStrategy, hyphenationFrequency);
    }

    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }

    public static void setFirstBaselineToTopHeight(TextView textView, int firstBaselineToTopHeight) {
        if (firstBaselineToTopHeight < 0) {
            throw new IllegalArgumentException();
        }
        if (Build.VERSION.SDK_INT >= 28) {
            TextViewApi28.setFirstBaselineToTopHeight(textView, firstBaselineToTopHeight);
            return;
        }
        // Below SDK 28 the gap is made with top padding, measured from the font's extent above the
        // baseline. That extent is the metric top when font padding is included and the ascent
        // otherwise; both are negative.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i = fontMetricsInt.top;
        if (!textView.getIncludeFontPadding()) {
            i = fontMetricsInt.ascent;
        }
        // Example: top -20 with a request of 30 sets top padding to 30 + (-20) = 10. A request of
        // 20 or less returns without touching the padding.
        if (firstBaselineToTopHeight <= Math.abs(i)) {
            return;
        }
        textView.setPadding(textView.getPaddingLeft(), firstBaselineToTopHeight + i, textView.getPaddingRight(), textView.getPaddingBottom());
    }

    /**
     * Reverses wrapCallback: on SDK 26 and up an ActionCallbackWrapper gives back its delegate,
     * and anything else is returned unchanged.
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        if (!(callback instanceof ActionCallbackWrapper) || Build.VERSION.SDK_INT < 26) {
            return callback;
        }
        return ((ActionCallbackWrapper) callback).delegate;
    }

    /**
     * Wrapping happens only on SDK 26 and 27. Null or already wrapped callbacks are returned as
     * is, so wrappers never nest.
     */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback, TextView textView) {
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 27 || (callback instanceof ActionCallbackWrapper) || callback == null) {
            return callback;
        }
        return new ActionCallbackWrapper(callback, textView);
    }

    public static void setLastBaselineToBottomHeight(TextView textView, int lastBaselineToBottomHeight) {
        if (lastBaselineToBottomHeight < 0) {
            throw new IllegalArgumentException();
        }
        // Same padding rule as the top version, applied to the bottom with metric bottom or
        // descent, both positive below the baseline; there is no SDK 28 branch here.
        Paint.FontMetricsInt fontMetricsInt = textView.getPaint().getFontMetricsInt();
        int i = fontMetricsInt.bottom;
        if (!textView.getIncludeFontPadding()) {
            i = fontMetricsInt.descent;
        }
        // Example: bottom 8 and a request of 12 give bottom padding 12 - 8 = 4, while a request of
        // 8 or less changes nothing.
        if (lastBaselineToBottomHeight <= Math.abs(i)) {
            return;
        }
        textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), lastBaselineToBottomHeight - i);
    }

    public static void setFontLineHeight(TextView textView, int textSizePx) {
        if (textSizePx < 0) {
            throw new IllegalArgumentException();
        }
        // getFontMetricsInt(null) returns the font's own line spacing, and the difference is added
        // as extra spacing with multiplier 1.0. Example: spacing 20 with textSizePx 24 adds 4, and
        // textSizePx 16 adds -4.
        int fontMetricsInt = textView.getPaint().getFontMetricsInt(null);
        if (textSizePx != fontMetricsInt) {
            textView.setLineSpacing(textSizePx - fontMetricsInt, 1.0f);
        }
    }

    /**
     * Escapes each byte in C style. Quote, apostrophe and backslash get a leading backslash, seven
     * control bytes get letter escapes, printable bytes 32 to 126 stay as characters, and every
     * other byte becomes a backslash and three octal digits.
     */
    public static String escapeBytes(ByteSequence bytes) {
        StringBuilder sb = new StringBuilder(bytes.size());
        for (int index = 0; index < bytes.size(); index++) {
            byte b = bytes.byteAt(index);
            if (b == 34) {
                sb.append("\\\"");
            } else if (b == 39) {
                sb.append("\\'");
            } else if (b != 92) {
                switch (b) {
                    case 7: {
                        sb.append("\\a");
                        break;
                    }
                    case 8: {
                        sb.append("\\b");
                        break;
                    }
                    case 9: {
                        sb.append("\\t");
                        break;
                    }
                    case 10: {
                        sb.append("\\n");
                        break;
                    }
                    case 11: {
                        sb.append("\\v");
                        break;
                    }
                    case 12: {
                        sb.append("\\f");
                        break;
                    }
                    case 13: {
                        sb.append("\\r");
                        break;
                    }
                    default: {
                        // Non-printable bytes become three-digit octal escapes.
                        if (b < 32 || b > 126) {
                            sb.append('\\');
                            // Java bytes are signed, so values 128 to 255 arrive negative and pass
                            // b < 32, and the masks keep the low eight bits. Example: byte -1
                            // gives digits 3, 7, 7, written as \377; byte 127 gives \177.
                            sb.append((char)(((b >>> 6) & 3) + 48));
                            sb.append((char)(((b >>> 3) & 7) + 48));
                            sb.append((char)((b & 7) + 48));
                            break;
                        }
                        sb.append((char)b);
                    }
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * True when both arguments are the same reference, including both null. A null first argument
     * with a non-null second gives false; otherwise the first argument's equals decides.
     */
    public static boolean equalsNullSafe(Object ignore, Object entry) {
        return ignore == entry || (ignore != null && ignore.equals(entry));
    }

    /**
     * Per-instance codec operations left to subclasses; decodeUtf8 reports failure as
     * CodecException.
     */
    public abstract String decodeUtf8(byte[] bytes, int index, int size) throws CodecException;

    public abstract int encode(String text, byte[] out, int offset, int length);

    public abstract int encodedLength(byte[] bytes, int index, int limit);

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged,
        // whatever its type.
        throw (T) thrown;
    }
}
