// Stand-in for kotlin.Result: a value, or a FailureResult2 holding the exception.
package unnamed;

public final class Outcome {
    private Outcome() {
    }

    // The exception of a failed result, null for a value.
    public static Throwable exceptionOf(Object result) {
        return result instanceof FailureResult2 ? ((FailureResult2) result).exception : null;
    }
}
