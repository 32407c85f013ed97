/*
 * Wraps one non-null Throwable as a failure value. The static block builds one instance when the
 * class loads.
 */
package unnamed;

public final class FailureResult4 {
    public final Throwable exception;

    static {
        new FailureResult4(new StackFreeException("Failure occurred while trying to finish a future.", 0));
    }

    public FailureResult4(Throwable th) {
        boolean enabled = FlagsHolder.enabled;
        // A null throwable throws NullPointerException here.
        th.getClass();
        this.exception = th;
    }
}
