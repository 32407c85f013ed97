// Stand-in for kotlin.Result: a value, or a ResultFailure holding the exception.
package unnamed;

public final class Outcome {
    private Outcome() {
    }

    // The exception of a failed result, null for a value.
    public static Throwable exceptionOf(Object result) {
        return result instanceof ResultFailure ? ((ResultFailure) result).exception : null;
    }
}
