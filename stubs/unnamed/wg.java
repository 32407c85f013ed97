// Stand-in for Play services' CBOR exception for input that is not in canonical form.
package unnamed;

public final class wg extends w52 {
    public wg(String message) {
        super(message);
    }
}
