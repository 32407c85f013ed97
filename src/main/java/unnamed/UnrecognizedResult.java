package unnamed;

/** Nothing payment-like was read. toString is the name logged as the capture state. */
public final class UnrecognizedResult implements ExclusionRule {
    public static final UnrecognizedResult INSTANCE = new UnrecognizedResult();

    private UnrecognizedResult() {
    }

    @Override
    public String toString() {
        return "Unrecognized";
    }
}
