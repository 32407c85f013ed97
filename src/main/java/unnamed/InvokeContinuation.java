/*
 * Suspension state for a Function2: on resumption it keeps the result, sets label's sign bit and
 * calls the function again with itself.
 */
package unnamed;

public final class InvokeContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public Object L$0;
    public int I$0;
    public final Function2 this$0;

    public InvokeContinuation(Function2 continuationState, Continuation continuation) {
        super(continuation);
        this.this$0 = continuationState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is passed as null.
        return this.this$0.invoke(null, this);
    }
}
