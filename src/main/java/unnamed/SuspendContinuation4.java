/*
 * Holds the state of one suspended call made by owner; invokeSuspend resumes it by passing the
 * continuation back to owner.execute.
 */
package unnamed;

import java.io.Serializable;

public final class SuspendContinuation4 extends ContinuationBase {
    public SuspendState state;
    public Holder firstCaller;
    public Holder secondCaller;
    public boolean started;
    public SuspendCallback callback;
    public Serializable key;
    public Object result;
    public int suspendFlags;
    public final ContinuationOwner owner;

    public Object pendingValue;

    public SuspendContinuation4(ContinuationOwner owner, ContinuationBase base) {
        super(base);
        this.owner = owner;
    }

    /**
     * The value is stored and the top bit of suspendFlags is set before re-entry, so owner.execute
     * receives this continuation carrying the new value and the set flag.
     */
    @Override
    public final Object invokeSuspend(Object value) {
        this.pendingValue = value;
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.execute(false, null, this);
    }
}
