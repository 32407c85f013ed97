// Stand-in for Play services' (fido) CBOR value. Values order canonically: by major type, then within a type
// (integers by encoded magnitude, strings shorter first then bytewise, containers by size then content).
package unnamed;

public abstract class CborValue implements Comparable<CborValue> {
    // The major type, 0 to 7.
    public abstract int major();

    // Orders two values of the same major type.
    public abstract int compareSameType(CborValue other);

    @Override
    public final int compareTo(CborValue other) {
        int byType = Integer.compare(major(), other.major());
        return byType != 0 ? byType : compareSameType(other);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CborValue && compareTo((CborValue) other) == 0;
    }

    @Override
    public int hashCode() {
        return toString().hashCode() * 31 + major();
    }

    // Shorter first, then unsigned bytewise.
    public static int compareBytes(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return (a[i] & 0xff) - (b[i] & 0xff);
            }
        }
        return 0;
    }
}
