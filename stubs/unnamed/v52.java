// Stand-in for Play services' CBOR byte string value.
package unnamed;

public final class v52 extends b62 {
    public final q52 data;

    public v52(q52 data) {
        this.data = data;
    }

    @Override
    public int major() {
        return 2;
    }

    @Override
    public int compareSameType(b62 other) {
        return compareBytes(data.bytes, ((v52) other).data.bytes);
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder("h'");
        for (byte b : data.bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.append('\'').toString();
    }
}
