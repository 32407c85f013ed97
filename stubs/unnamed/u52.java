// Stand-in for Play services' CBOR boolean value (simple values 20 and 21).
package unnamed;

public final class u52 extends b62 {
    public final boolean value;

    public u52(boolean value) {
        this.value = value;
    }

    @Override
    public int major() {
        return 7;
    }

    @Override
    public int compareSameType(b62 other) {
        return Boolean.compare(value, ((u52) other).value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
