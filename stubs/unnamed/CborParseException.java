// Stand-in for Play services' CBOR parse exception.
package unnamed;

public class CborParseException extends Exception {
    public CborParseException(String message) {
        super(message);
    }

    public CborParseException(Throwable cause) {
        super(cause);
    }
}
