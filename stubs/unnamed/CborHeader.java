// Stand-in for Play services' CBOR header: a = the major type bits (header byte & 0xe0), b = the additional info.
package unnamed;

public final class CborHeader {
    public final byte a;
    public final byte b;

    public CborHeader(byte a, byte b) {
        this.a = a;
        this.b = b;
    }
}
