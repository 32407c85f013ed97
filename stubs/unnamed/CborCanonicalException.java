// Stand-in for Play services' CBOR exception for input that is not in canonical form.
package unnamed;

public final class CborCanonicalException extends CborParseException {
    public CborCanonicalException(String message) {
        super(message);
    }
}
