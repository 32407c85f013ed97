package unnamed;

/** The order dispatcher refused a payment order; the payment then needs the user. */
public final class DispatchException extends RuntimeException {
    public DispatchException(String message) {
        super(message);
    }
}
