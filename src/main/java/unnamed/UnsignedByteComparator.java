/*
 * Orders byte arrays lexicographically, reading each byte as unsigned; when one array is a prefix
 * of the other, the shorter sorts first. The single enum constant serves as a shared comparator.
 */
package unnamed;

import java.util.Comparator;

public enum UnsignedByteComparator implements Comparator {
    INSTANCE;

    @Override
    public final int compare(Object o, Object o1) {
        byte[] left = (byte[]) o;
        byte[] right = (byte[]) o1;
        int minLength = Math.min(left.length, right.length);
        for (int i = 0; i < minLength; i++) {
            // Masking with 0xff turns -1 into 255, so 0xFF sorts after 0x01.
            int result = (left[i] & 0xff) - (right[i] & 0xff);
            if (result != 0) {
                return result;
            }
        }
        return left.length - right.length;
    }

    @Override
    public final String toString() {
        return "UnsignedBytes.lexicographicalComparator() (pure Java version)";
    }
}
