package unnamed;

/** An SMS copy of a notification already captured, or the other way round. toString is the name logged as the capture state. */
public final class CopiedResult implements ExclusionRule {
    public static final CopiedResult INSTANCE = new CopiedResult();

    private CopiedResult() {
    }

    @Override
    public String toString() {
        return "Copied";
    }
}
