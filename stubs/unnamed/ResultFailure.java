// Stand-in for kotlin.Result.Failure: a result that holds the exception a call ended with.
package unnamed;

public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }

    @Override public String toString() { return "Failure(" + exception + ")"; }
}
