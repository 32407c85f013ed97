package unnamed;

/**
 * Runs ResultChecks.throwOnFailure on the result, then returns it unchanged.
 */
public final class ResultContinuation extends ContinuationBase {

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        return result;
    }

    public ResultContinuation(Continuation completion, CoroutineContext coroutineContext) {
        super(completion,coroutineContext);
    }

}
