package unnamed;

/** Capture of this kind is switched off. toString is the name logged as the capture state. */
public final class IgnoredResult implements ExclusionRule {
    public static final IgnoredResult INSTANCE = new IgnoredResult();

    private IgnoredResult() {
    }

    @Override
    public String toString() {
        return "Ignored";
    }
}
