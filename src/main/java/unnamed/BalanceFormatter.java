package unnamed;

import java.util.List;
import java.util.Set;

/** What the Payments widget shows: its status, the pending rows, the banner and the masking. */
public final class BalanceFormatter {
    /** States a payment can still be answered in from the widget (category chips). */
    public static final Set STATES = CollectionUtils.setOf(new PaymentState[]{PaymentState.DETECTED,
            PaymentState.PROMPTED, PaymentState.NEEDS_INPUT});

    public final WidgetStatus status;
    /** Every pending payment; rows holds at most the first three. */
    public final int count;
    public final List rows;
    public final PaymentSummary summary;
    public final int addedToday;
    public final boolean paused;
    public final boolean masked;
    public final boolean appLocked;
    /** Payment app shortcuts would open other apps past the app lock. */
    public final boolean hideShortcuts;

    public BalanceFormatter(WidgetStatus status, int count, List rows, PaymentSummary summary, int addedToday,
            boolean paused, boolean masked, boolean appLocked) {
        this.status = status;
        this.count = count;
        this.rows = rows;
        this.summary = summary;
        this.addedToday = addedToday;
        this.paused = paused;
        this.masked = masked;
        this.appLocked = appLocked;
        this.hideShortcuts = appLocked;
    }

    /** A status with nothing listed. */
    public BalanceFormatter(WidgetStatus status, boolean masked, boolean appLocked) {
        this(status, 0, EmptyLists.INSTANCE, null, 0, false, masked, appLocked);
    }
}
