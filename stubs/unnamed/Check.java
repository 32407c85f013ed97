// Stand-in for kotlin's throw helpers (NoWhenBranchMatchedException, require/check/error, count and index overflow) and R8's shared log calls.
package unnamed;

import android.util.Log;
import java.util.NoSuchElementException;

public final class Check {
    static final String TAG = "MoneyTracker";

    private Check() {
    }

    // An exhaustive when or switch reached a value it does not handle.
    public static void noWhenBranchMatched() {
        throw new IllegalStateException("No when branch matched.");
    }

    // first(), next() or a max search on an empty collection or iterator.
    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    // require(...) failed.
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    // A value of the wrong kind, reported after the prefix.
    public static void fail(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    // check(...) or error(...) failed.
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwIndexError(String a, int b, String c, int d, String e) {
        throw new IndexOutOfBoundsException(a + b + c + d + e);
    }

    // Rejected input that the caller answers with null or false instead of throwing.
    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
