/*
 * Value object for one day's budget figures. Equality, hashing and the text form cover all eight
 * fields, and isLive tells whether the status carries figures.
 */
package unnamed;

import java.util.Objects;

/** One day's budget from w_today or w_today_next. */
public final class TodayEntry {
    public final BudgetStatus status;
    public final String amount;
    public final String spokenText;
    /** 0 to 1000. */
    public final int percent;
    public final String label;
    /** The month line, parts joined by " · ". */
    public final String daysLeftText;
    public final String caption;
    /** Days left in the month, or null. */
    public final Integer daysLeft;

    public TodayEntry(BudgetStatus status, String amount, String spokenText, int percent, String label,
            String daysLeftText, String caption, Integer daysLeft) {
        this.status = status;
        this.amount = amount;
        this.spokenText = spokenText;
        this.percent = percent;
        this.label = label;
        this.daysLeftText = daysLeftText;
        this.caption = caption;
        this.daysLeft = daysLeft;
    }

    /** A budget is live while it has data: not NOBUDGET and not NODATA. */
    public final boolean isLive() {
        // A null status counts as live, because it differs from both NOBUDGET and NODATA.
        return status != BudgetStatus.NOBUDGET && status != BudgetStatus.NODATA;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TodayEntry)) return false;
        TodayEntry e = (TodayEntry) o;
        // Only daysLeft is compared in a null-tolerant way. A null amount, spokenText, label,
        // daysLeftText or caption in this entry throws NullPointerException, while a null in the
        // other entry only makes the two unequal.
        return status == e.status && amount.equals(e.amount) && spokenText.equals(e.spokenText) && percent == e.percent
                && label.equals(e.label) && daysLeftText.equals(e.daysLeftText) && caption.equals(e.caption)
                && Objects.equals(daysLeft, e.daysLeft);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, so equal entries hash alike.
        // Objects.hash accepts nulls here, unlike equals.
        return Objects.hash(status, amount, spokenText, percent, label, daysLeftText, caption, daysLeft);
    }

    @Override
    public String toString() {
        // Names every field, including daysLeft, which prints as null when unknown.
        return "TodayEntry(status=" + status + ", amount=" + amount + ", spokenText=" + spokenText + ", percent="
                + percent + ", label=" + label + ", daysLeftText=" + daysLeftText + ", caption=" + caption
                + ", daysLeft=" + daysLeft + ")";
    }
}
