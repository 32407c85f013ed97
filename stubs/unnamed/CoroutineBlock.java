// Stand-in for R8's merged suspend lambdas launched by the app and WorkManager; kind picks the body, first to third its captures.
package unnamed;

import java.util.Map;

public final class CoroutineBlock extends SuspendLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CoroutineBlock(Object first, Object second, Object third, Continuation completion, int kind) {
        super(2, completion);
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override public Continuation createInstance(Continuation completion, Object scope) {
        return new CoroutineBlock(first, second, third, completion, kind);
    }

    @Override public Object invoke(Object scope, Object continuation) {
        return ((CoroutineBlock) createInstance((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override public Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        switch (kind) {
            case 9: {
                // share_plus: opens the share sheet, then tells the callback null, or the failure.
                CommandHandler callback = (CommandHandler) second;
                try {
                    ((Share) first).share((Map) third);
                } catch (Throwable e) {
                    callback.invoke(e);
                    return Unit.INSTANCE;
                }
                callback.invoke(null);
                return Unit.INSTANCE;
            }
            case 11:
                // WorkConstraintsTracker.listen: the tracker stand-in watches nothing, so the one state is "met".
                ((ConstraintsListener) third).onConstraintsStateChanged((WorkSpecRecord) second, ConstraintsState.MET);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("no CoroutineBlock kind " + kind);
        }
    }
}
