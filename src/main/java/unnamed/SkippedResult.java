package unnamed;

/** Already seen (the signal row exists) or a duplicate. toString is the name logged as the capture state. */
public final class SkippedResult implements ExclusionRule {
    public static final SkippedResult INSTANCE = new SkippedResult();

    private SkippedResult() {
    }

    @Override
    public String toString() {
        return "Skipped";
    }
}
