// Stand-in for the outlined throw of Play services' CBOR reader: an integer argument not in its shortest form.
package unnamed;

public final class CborErrors {
    public static void d(long value, String detail) throws CborCanonicalException {
        throw new CborCanonicalException("Integer value " + value + detail);
    }
}
