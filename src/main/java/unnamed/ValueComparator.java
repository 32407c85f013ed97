/*
 * Comparator chosen by kind: kind 0 orders RankedItem by ascending rank, and any other kind orders
 * byte arrays.
 */
package unnamed;

import java.util.Comparator;

public final class ValueComparator implements Comparator {
    public final int kind;

    public ValueComparator(int i) {
        kind = i;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (kind) {
            case 0:
                return compareRanks((RankedItem) o, (RankedItem) o1);
            default:
                return compareBytes((byte[]) o, (byte[]) o1);
        }
    }

    private int compareRanks(RankedItem first, RankedItem second) {
        int i = first.rank;
        int i2 = second.rank;
        // Comparing instead of subtracting keeps the sign correct even for ranks near the int
        // limits.
        if (i < i2) {
            return -1;
        }
        return i == i2 ? 0 : 1;
    }

    // Shorter arrays sort first; equal lengths compare byte by byte
    private int compareBytes(byte[] bArr, byte[] bArr2) {
        if (bArr.length != bArr2.length) {
            return bArr.length - bArr2.length;
        }
        for (int i = 0; i < bArr.length; i++) {
            byte b = bArr[i];
            byte b2 = bArr2[i];
            if (b != b2) {
                // Bytes are signed, so -1 sorts before 2 (−1 − 2 = −3); the difference of two
                // bytes always fits in an int.
                return b - b2;
            }
        }
        return 0;
    }
}
