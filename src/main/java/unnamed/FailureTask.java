package unnamed;

/** Answers a Flutter method call with an error on the main thread. */
public final class FailureTask implements Runnable {
    public final MethodResult result;
    public final Throwable error;
    public final Object details;
    public final int kind;

    public FailureTask(MethodResult result, Throwable error, Object details, int kind) {
        this.result = result;
        this.error = error;
        this.details = details;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // The payment was resolved elsewhere first; details carry it as it is now.
                result.error("already_resolved", error.getMessage(), details);
                return;
            default:
                result.error("error", error.getMessage(), details);
        }
    }
}
