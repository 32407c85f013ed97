package unnamed;

import java.util.List;

/** Checks JustPaidTask makes before asking "did you just pay?". */
public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Whether a payment was seen from {@code from} to {@code to}: a captured debit first seen then,
     * or an expense the user recorded in the app then.
     */
    public static boolean withinWindow(long from, long to, List payments, List recent) {
        for (Object item : payments) {
            StoredPayment p = (StoredPayment) item;
            if (p.direction == PaymentDirection.DEBIT && p.state != PaymentState.CANCELLED
                    && p.firstSeenAt >= from && p.firstSeenAt <= to) {
                return true;
            }
        }
        for (Object item : recent) {
            RecentRecord r = (RecentRecord) item;
            if ("expense".equals(r.type) && r.createdAt >= from && r.createdAt <= to) return true;
        }
        return false;
    }
}
