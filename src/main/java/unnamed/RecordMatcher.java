package unnamed;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Finds the record the user already entered in the app for a payment: same amount, currency and
 * type, close in time, not matched to another payment. One clear record is the match; records
 * that fit less well are returned as hints for the prompt.
 */
public final class RecordMatcher {
    public static final long CLOSE = 2L * 3600000L;
    public static final long NEAR = 36L * 3600000L;

    public static SmsMatchResult match(StoredPayment payment, SmsSnapshot profile, Set matchedRecordIds, List payments,
            ZoneId zone, AppSelection selection) {
        // No snapshot from the app yet: there are no records to match.
        if (profile == null) {
            return new SmsMatchResult(null, EmptyLists.INSTANCE);
        }
        String type = payment.direction == PaymentDirection.DEBIT ? "expense" : "income";
        ArrayList<RecentRecord> close = new ArrayList<>();
        ArrayList<String> hints = new ArrayList<>();
        // closest in time first, so the match and the hints come in order of likelihood
        ArrayList<RecentRecord> recent = new ArrayList<>(profile.recent);
        recent.sort(new TimestampDistanceComparator(payment.occurredAt));
        for (RecentRecord record : recent) {
            if (matchedRecordIds.contains(record.id) || !record.type.equals(type) || record.amountMinor != payment.amountMinor
                    || record.currency != null && !record.currency.equals(payment.currency)) {
                continue;
            }
            long gap = Math.abs(record.occurredAt - payment.occurredAt);
            if (gap > NEAR) {
                continue;
            }
            boolean otherAccount = selection.app != null && record.accountId != null && !record.accountId.equals(selection.app);
            // a record dated the same day counts as close, since manual entries often carry no time
            boolean sameDay = record.occurredAt > 0L && java.time.Instant.ofEpochMilli(record.occurredAt).atZone(zone).toLocalDate()
                    .equals(java.time.Instant.ofEpochMilli(payment.occurredAt).atZone(zone).toLocalDate());
            if ((gap <= CLOSE || sameDay) && !otherAccount && !record.recurring) {
                close.add(record);
            }
            hints.add(record.id);
        }
        if (close.size() == 1 && !claimedByAnother(close.get(0), payment, payments)) {
            return new SmsMatchResult(close.get(0).id, EmptyLists.INSTANCE);
        }
        return new SmsMatchResult(null, hints);
    }

    // Another open payment of the same amount and direction just as close to the record makes the match unsure.
    public static boolean claimedByAnother(RecentRecord record, StoredPayment payment, List payments) {
        for (Object item : payments) {
            StoredPayment other = (StoredPayment) item;
            if (!other.id.equals(payment.id) && other.amountMinor == payment.amountMinor && other.direction == payment.direction
                    && other.currency.equals(payment.currency) && other.state != PaymentState.MATCHED
                    && Math.abs(record.occurredAt - other.occurredAt) <= CLOSE) {
                return true;
            }
        }
        return false;
    }
}
