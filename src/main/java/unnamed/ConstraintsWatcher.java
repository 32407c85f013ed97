/*
 * invoke makes a fresh copy through createInstance and binds its argument to input. It then runs
 * invokeSuspend once on that copy with Unit, so each call finishes without suspending. The two
 * check variants return a Boolean, and the logging variant returns Unit.
 */
package unnamed;

/**
 * One class serves three lambdas, chosen by resumeLabel. Variant 0 checks an ConstraintsState, variant 1
 * checks a RunState, and the default variant logs constraint changes for a WorkItem.
 */
public final class ConstraintsWatcher extends SuspendLambda implements Function2 {
    /**
     * Selects the branch in every switch below; final, so a given object never changes variant.
     */
    public final int resumeLabel;
    /**
     * The state being checked for variants 0 and 1; for the default variant, the WorkItem captured
     * at construction.
     */
    public Object input;

    /**
     * Builds the default logging variant with a lambda arity of 2.
     */
    public ConstraintsWatcher(WorkItem workItem, Continuation continuation) {
        super(2, continuation);
        this.resumeLabel = 2;
        this.input = workItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.resumeLabel) {
            case 0:
                return ((ConstraintsWatcher) createInstance((Continuation) obj2, (ConstraintsState) obj)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ConstraintsWatcher) createInstance((Continuation) obj2, (RunState) obj)).invokeSuspend(Unit.INSTANCE);
            default:
                ((ConstraintsWatcher) createInstance((Continuation) obj2, (ScopeProvider) obj)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation createInstance(Continuation continuation, Object obj) {
        switch (this.resumeLabel) {
            case 0:
                ConstraintsWatcher constraintsWatcher = new ConstraintsWatcher(2, continuation, 0);
                constraintsWatcher.input = obj;
                return constraintsWatcher;
            case 1:
                ConstraintsWatcher constraintsWatcher2 = new ConstraintsWatcher(2, continuation, 1);
                constraintsWatcher2.input = obj;
                return constraintsWatcher2;
            default:
                // Ignores obj and carries the captured WorkItem into the copy.
                return new ConstraintsWatcher((WorkItem) this.input, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean z = false;
        switch (this.resumeLabel) {
            case 0:
                // Rethrows if obj is a failed result, before any variant does its work.
                ResultChecks.throwOnFailure(obj);
                ConstraintsState outcome = (ConstraintsState) this.input;
                // True for any state except a FailedResult.
                return Boolean.valueOf(!(outcome instanceof FailedResult));
            case 1:
                ResultChecks.throwOnFailure(obj);
                RunState runState = (RunState) this.input;
                // True only for ShutDown; any other RunState gives false.
                if (runState == RunState.ShutDown) {
                    z = true;
                }
                return Boolean.valueOf(z);
            default:
                ResultChecks.throwOnFailure(obj);
                WorkItem constraints = (WorkItem) this.input;
                LogUtil logUtilF = LogUtil.get();
                String str = ConstraintTrackers.TAG;
                logUtilF.debug(str, "Constraints changed for " + constraints);
                return Unit.INSTANCE;
        }
    }

    /**
     * Used for variants 0 and 1, whose input stays null until createInstance sets it.
     */
    public ConstraintsWatcher(int i, Continuation continuation, int variant) {
        super(i, continuation);
        this.resumeLabel = variant;
    }
}
