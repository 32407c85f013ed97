// Stand-in for Play services' CBOR boolean value (simple values 20 and 21).
package unnamed;

public final class CborBoolean extends CborValue {
    public final boolean value;

    public CborBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public int major() {
        return 7;
    }

    @Override
    public int compareSameType(CborValue other) {
        return Boolean.compare(value, ((CborBoolean) other).value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
