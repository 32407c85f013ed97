/*
 * Resume frame for SuspendBlock.run: it stores the value it is resumed with and re-enters run,
 * passing itself.
 */
package unnamed;

public final class SuspendContinuation5 extends ContinuationBase {
    public Object savedValue;
    public Object result;
    public int label;
    public final SuspendBlock owner;

    public SuspendContinuation5(SuspendBlock owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label is set on every resume, just before run is re-entered with this
        // frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
