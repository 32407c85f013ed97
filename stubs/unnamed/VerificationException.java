// Stand-in for androidx.window.core.WindowStrictModeException: the error a strict check fails with.
package unnamed;

public final class VerificationException extends Exception {
    public VerificationException(String message) { super(message); }
}
