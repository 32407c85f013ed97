// Stand-in for compose-runtime's throw helpers.
package unnamed;

public final class StateErrors {
    public static void throwIllegalState(String message) { throw new IllegalStateException(message); }
}
