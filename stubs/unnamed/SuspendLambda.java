// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda: a suspend lambda; createInstance makes a
// fresh frame bound to the argument and the caller's continuation.
package unnamed;

public abstract class SuspendLambda extends ContinuationBase {
    public final int arity;

    public SuspendLambda(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }

    public abstract Continuation createInstance(Continuation completion, Object value);
}
