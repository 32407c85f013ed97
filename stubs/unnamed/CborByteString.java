// Stand-in for Play services' CBOR byte string value.
package unnamed;

public final class CborByteString extends CborValue {
    public final ByteString data;

    public CborByteString(ByteString data) {
        this.data = data;
    }

    @Override
    public int major() {
        return 2;
    }

    @Override
    public int compareSameType(CborValue other) {
        return compareBytes(data.bytes, ((CborByteString) other).data.bytes);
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
