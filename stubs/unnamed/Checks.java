// Stand-in for Play services' Preconditions.
package unnamed;

public final class Checks {
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    // A pending result still registered with a result store when it is taken.
    public static void fail() {
        throw new IllegalStateException("Result is still registered with a result store");
    }
}
