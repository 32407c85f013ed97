/*
 * Orders RecentRecords by how far their occurredAt lies from target, nearest first; with target
 * 100, a record at 90 (distance 10) comes before one at 120 (distance 20).
 */
package unnamed;

import java.util.Comparator;

public final class TimestampDistanceComparator implements Comparator {
    public final long target;

    public TimestampDistanceComparator(long j) {
        this.target = j;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        long j = ((RecentRecord) obj).occurredAt;
        long j2 = this.target;
        return Long.valueOf(Math.abs(j - j2)).compareTo(Long.valueOf(Math.abs(((RecentRecord) obj2).occurredAt - j2)));
    }
}
