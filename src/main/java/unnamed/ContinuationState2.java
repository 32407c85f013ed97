/*
 * Continuation frame that saves the resumed value, flags it in resultBits, and calls
 * SuspendFunctions.resume again with itself as the continuation.
 */
package unnamed;

public final class ContinuationState2 extends ContinuationBase {
    public Holder state;
    public Object result;
    public int resultBits;

    public ContinuationState2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in the sign bit sets it and leaves the other bits of resultBits unchanged.
        this.resultBits |= Integer.MIN_VALUE;
        Object res = SuspendFunctions.resume(null, null, this);
        return res;
    }
}
