// Stand-in for the unidentified default that ActionDispatcher's fallback branch reads and drops (nothing makes that kind).
package unnamed;

public final class OutcomeDefaults {
    public static final FallbackValue fallback = new FallbackValue();

    private OutcomeDefaults() {
    }
}
