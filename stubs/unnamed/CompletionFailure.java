// Stand-in for kotlinx.coroutines.CompletionHandlerException: a completion handler of a job threw.
package unnamed;

public final class CompletionFailure extends RuntimeException {
    public CompletionFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
