/*
 * Continuation that stores the value it resumes with, ORs the top bit into resultFlags, and calls
 * f again with a null first argument and itself.
 */
package unnamed;

public final class SuspendWrapper extends ContinuationBase {

    public final Function2 f;
    public int resultFlags;
    public Object result;
    public Function2 pendingState;

    public SuspendWrapper(Function2 $function, Continuation $parent) {
        super($parent);
        this.f = $function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultFlags |= Integer.MIN_VALUE;
        return this.f.invoke(null, this);
    }
}
