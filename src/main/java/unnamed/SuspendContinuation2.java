/*
 * Continuation object for a suspending routine that keeps a collector, channel, iterator and flag
 * between resumptions. invokeSuspend saves the resumed result, sets the sign bit of label, then
 * calls CoroutineIntrinsics.run again with this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {

    public FlowCollector holder;

    public BufferedChannel callback;

    public ChannelIterator handle;

    public boolean flag;

    public Object result;

    public int label;

    public SuspendContinuation2(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoroutineIntrinsics.run(null, null, false, this);
    }
}
