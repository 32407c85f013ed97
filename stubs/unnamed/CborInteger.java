// Stand-in for Play services' CBOR integer value: major type 0 when not negative, 1 when negative.
package unnamed;

public final class CborInteger extends CborValue {
    public final long value;

    public CborInteger(long value) {
        this.value = value;
    }

    @Override
    public int major() {
        return value >= 0 ? 0 : 1;
    }

    // Within one major type the encoded argument (value, or -1 - value) decides.
    @Override
    public int compareSameType(CborValue other) {
        long o = ((CborInteger) other).value;
        return value >= 0 ? Long.compare(value, o) : Long.compare(~value, ~o);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
