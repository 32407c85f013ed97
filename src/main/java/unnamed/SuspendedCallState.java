/*
 * Continuation frame for FlowOwner.load: its fields keep state across a suspension, and resuming
 * re-enters load with this frame.
 */
package unnamed;

public final class SuspendedCallState extends ContinuationBase {
    public final FlowOwner outerScope;
    public Object result;
    public int label;
    public String[] keys;
    public String key;
    public FlowOwner owner;
    public CoroutineOwner flow;
    public int size;
    public int index;
    public int count;

    public SuspendedCallState(FlowOwner flowOwner, ContinuationBase continuation) {
        super(continuation);
        this.outerScope = flowOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores the resumed value and sets label's sign bit, then calls load again with null and
        // 0 and this frame as its continuation.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowOwner.load(this.outerScope, null, 0, this);
    }
}
