package unnamed;

/**
 * Runs nc0.O on the result, then returns it unchanged.
 */
public final class ResultContinuation extends rl {

    @Override
    public final Object l(Object result) {
        nc0.O(result);
        return result;
    }

    public ResultContinuation(ql completion, yl coroutineContext) {
        super(completion,coroutineContext);
    }

}
