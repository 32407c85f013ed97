// Stand-in for Play services' CBOR header: the major type bits (header byte & 0xe0) and the additional info.
package unnamed;

public final class CborHeader {
    public final byte majorType;
    public final byte additionalInfo;

    public CborHeader(byte majorType, byte additionalInfo) {
        this.majorType = majorType;
        this.additionalInfo = additionalInfo;
    }
}
