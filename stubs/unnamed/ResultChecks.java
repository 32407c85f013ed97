// Stand-in for kotlin ResultKt: a Result value is either the value itself or a failure holding the exception.
package unnamed;

public final class ResultChecks {
    private ResultChecks() {
    }

    public static Object createFailure(Throwable exception) {
        return new ResultFailure(exception);
    }

    // Rethrows the exception of a failed result; any other value passes.
    public static void throwOnFailure(Object result) {
        if (result instanceof ResultFailure) {
            throw ResultChecks.<RuntimeException>sneaky(((ResultFailure) result).exception);
        }
    }

    static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
