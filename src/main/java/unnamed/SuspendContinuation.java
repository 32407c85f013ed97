/*
 * Continuation frame for the owner's suspending collect call, holding its step label, a task and
 * the value it resumes with.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public int label;
    public Task task;
    public final CoroutineOwner owner;
    public Object result;

    public SuspendContinuation(CoroutineOwner owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-enters collect with this frame so it continues from the stored label.
        return this.owner.collect(null, this);
    }
}
