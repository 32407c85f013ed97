// Stand-in for kotlin.Result.Failure: a result that holds the exception a call ended with.
package unnamed;

public final class FailureResult2 {
    public final Throwable exception;

    public FailureResult2(Throwable exception) {
        this.exception = exception;
    }

    @Override public String toString() { return "Failure(" + exception + ")"; }
}
