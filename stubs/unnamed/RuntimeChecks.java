// Stand-in for the compose-runtime check helpers: a failed runtime check.
package unnamed;

public final class RuntimeChecks {
    public static void fail(String message) { throw new IllegalStateException(message); }
}
