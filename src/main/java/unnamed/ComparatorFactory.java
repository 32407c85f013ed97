/*
 * One Comparator class whose kind field, fixed at construction, picks among many orderings of app
 * records, Pairs, map entries, JSON objects and plain Comparables. compare switches on kind and
 * casts both arguments to that kind's type, so objects of the wrong type fail with
 * ClassCastException. Orderings that compare the second argument against the first sort
 * descending, newest or largest first.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;
import java.util.Map;

import org.json.JSONObject;

public final class ComparatorFactory implements Comparator {
  /**
   * Shared instance for kind 0, the Scope ordering of the first case.
   */
  public static final ComparatorFactory INSTANCE = new ComparatorFactory(0);
  // Selects which of the orderings below this instance applies.
  public final int kind;

  public ComparatorFactory(int i) {
    this.kind = i;
  }

  @Override // java.util.Comparator
  public final int compare(Object obj, Object obj2) {
    int i;
    switch (this.kind) {
      case 0:
        return ((Scope) obj).l.compareTo(((Scope) obj2).l);
      case 1:
        i = ((AmountCandidate) obj).rank;
        return Integer.valueOf(i).compareTo(Integer.valueOf(((AmountCandidate) obj2).rank));
      case 2:
        // Ascending by startedAt; kind 5 gives the same order.
        return Long.valueOf(((UsageSession) obj).startedAt).compareTo(((UsageSession) obj2).startedAt);
      case 3:
        // Descending, because obj2 is compared to obj, so a later occurredAt comes first.
        return Long.valueOf(((StoredPayment) obj2).occurredAt).compareTo(((StoredPayment) obj).occurredAt);
      case 4:
        // Newest first by the "at" number; an object without that key is treated as having "at" 0.
        return Long.valueOf(((JSONObject) obj2).optLong("at", 0L)).compareTo(((JSONObject) obj).optLong("at", 0L));
      case 5:
        return Long.valueOf(((UsageSession) obj).startedAt).compareTo(((UsageSession) obj2).startedAt);
      case 6:
        return String.CASE_INSENSITIVE_ORDER.compare(((Category) obj).name, ((Category) obj2).name);
      case 7:
        return Long.valueOf(((SmsMessage) obj).receivedAt).compareTo(((SmsMessage) obj2).receivedAt);
      case 8:
        i = ((Acc) obj2).count;
        // Descending by count, so a count of 7 sorts before a count of 3.
        return Integer.valueOf(i).compareTo(Integer.valueOf(((Acc) obj).count));
      case 9:
        return Long.valueOf(((CapturedNotification) obj2).time).compareTo(((CapturedNotification) obj).time);
      case 10:
        // Kinds 10, 12, 13 and 17 all sort by firstSeenAt descending; kind 21 is the ascending
        // form.
        return Long.valueOf(((StoredPayment) obj2).firstSeenAt).compareTo(((StoredPayment) obj).firstSeenAt);
      case 11:
        // Argument order is swapped, so Pair values sort descending.
        return ValueComparisons.compareValues((Comparable) ((Pair) obj2).second, (Comparable) ((Pair) obj).second);
      case 12:
        return Long.valueOf(((StoredPayment) obj2).firstSeenAt).compareTo(((StoredPayment) obj).firstSeenAt);
      case 13:
        return Long.valueOf(((StoredPayment) obj2).firstSeenAt).compareTo(((StoredPayment) obj).firstSeenAt);
      case 14:
        return Long.valueOf(((SignalRow) obj2).observedAt).compareTo(((SignalRow) obj).observedAt);
      case 15:
        // Natural order; both arguments must be comparable with each other.
        return ((Comparable) obj).compareTo((Comparable) obj2);
      case 16:
        return Integer.valueOf(((AccountCandidate) obj).start).compareTo(Integer.valueOf(((AccountCandidate) obj2).start));
      case 17:
        return Long.valueOf(((StoredPayment) obj2).firstSeenAt).compareTo(((StoredPayment) obj).firstSeenAt);
      case 18:
        i = ((IndexedValue) obj).index;
        return Integer.valueOf(i).compareTo(Integer.valueOf(((IndexedValue) obj2).index));
      case 19:
        return ValueComparisons.compareValues(((StoredPayment) obj2).promptedAt, ((StoredPayment) obj).promptedAt);
      case 20:
        // A non-null parentId maps to 0 and a null one to 1, so categories with a parent sort
        // before top-level ones, and categories within each group tie.
        boolean equals = ((Category) obj).parentId != null;
        boolean equals2 = ((Category) obj2).parentId != null;
        return Integer.valueOf(!equals ? 1 : 0).compareTo(Integer.valueOf(!equals2 ? 1 : 0));
      case 21:
        return Long.valueOf(((StoredPayment) obj).firstSeenAt).compareTo(((StoredPayment) obj2).firstSeenAt);
      case 22:
        return ((Comparable) ((NotificationPayload) ((Pair) obj).second).orderId).compareTo(((NotificationPayload) ((Pair) obj2).second).orderId);
      case 23:
        StoredPayment storedPayment = (StoredPayment) obj2;
        Long l = storedPayment.promptedAt;
        // Kind 23 uses promptedAt when it is set and firstSeenAt otherwise, then compares obj2's
        // key to obj's for newest first; a record prompted at 50 sorts after an unprompted one
        // first seen at 80.
        Comparable valueOf = l != null ? Long.valueOf(l.longValue()) : Long.valueOf(storedPayment.firstSeenAt);
        StoredPayment storedPayment2 = (StoredPayment) obj;
        Long l2 = storedPayment2.promptedAt;
        return valueOf.compareTo(l2 != null ? Long.valueOf(l2.longValue()) : Long.valueOf(storedPayment2.firstSeenAt));
      case 24:
        return ValueComparisons.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
      case 25:
        return ValueComparisons.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
      case 26:
        return Long.valueOf(((PaymentHint) ((Pair) obj2).second).at).compareTo(((PaymentHint) ((Pair) obj).second).at);
      case 27:
        return Integer.valueOf(((IntRange) obj).first).compareTo(Integer.valueOf(((IntRange) obj2).first));
      case 28:
        // Any kind outside 0 through 27 reaches default, which orders like kind 28.
        return ValueComparisons.compareValues(((SortableRecord) obj).sortKey, ((SortableRecord) obj2).sortKey);
      default:
        return ValueComparisons.compareValues(((SortableRecord) obj).sortKey, ((SortableRecord) obj2).sortKey);
    }
  }

  // androidx.collection ContainerHelpers.binarySearch: the index of key in the sorted keys[0..size), else
  // ~(the index it would be inserted at).
  public static int binarySearch(long[] keys, int size, long key) {
    int lo = 0;
    int hi = size - 1;
    while (lo <= hi) {
      // The unsigned shift halves the sum correctly even when lo + hi overflows int.
      int mid = (lo + hi) >>> 1;
      long k = keys[mid];
      if (k < key) {
        lo = mid + 1;
      } else if (k > key) {
        hi = mid - 1;
      } else {
        return mid;
      }
    }
    // Example: keys {2, 5, 9}, size 3, key 6: mid 1 (5 < 6) sets lo to 2, mid 2 (9 > 6) sets hi to
    // 1, the loop ends and returns ~2, which is -3; callers recover the insertion point as
    // ~result.
    return ~lo;
  }
}
