// Stand-in for Play services' CBOR integer value: major type 0 when not negative, 1 when negative.
package unnamed;

public final class x52 extends b62 {
    public final long value;

    public x52(long value) {
        this.value = value;
    }

    @Override
    public int major() {
        return value >= 0 ? 0 : 1;
    }

    // Within one major type the encoded argument (value, or -1 - value) decides.
    @Override
    public int compareSameType(b62 other) {
        long o = ((x52) other).value;
        return value >= 0 ? Long.compare(value, o) : Long.compare(~value, ~o);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
