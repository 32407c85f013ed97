// Stand-in for the suspend functions whose frames are ContinuationState2 and FailureContinuation (their bodies are
// not in the tree): a resumed frame returns the result it was resumed with; a failure is rethrown.
package unnamed;

public final class SuspendFunctions {
    private SuspendFunctions() {
    }

    public static Object resume(Object receiver, Object argument, ContinuationState2 frame) {
        return unwrap(frame.result);
    }

    public static Object handleFailure(Object receiver, Object first, Object second, FailureContinuation frame) {
        if (frame.exception != null) {
            throw SuspendFunctions.<RuntimeException>sneakyThrow(frame.exception);
        }
        return unwrap(frame.result);
    }

    static Object unwrap(Object result) {
        if (result instanceof ResultFailure) {
            throw SuspendFunctions.<RuntimeException>sneakyThrow(((ResultFailure) result).exception);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
