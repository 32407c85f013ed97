// Stand-in for Play services' CBOR parse exception.
package unnamed;

public class w52 extends Exception {
    public w52(String message) {
        super(message);
    }

    public w52(Throwable cause) {
        super(cause);
    }
}
