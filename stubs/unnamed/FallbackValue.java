// Stand-in for the unidentified value type of OutcomeDefaults.fallback; it carries nothing.
package unnamed;

public final class FallbackValue {
}
