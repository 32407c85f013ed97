// Stand-in for kotlinx.coroutines' launch builder and handleCoroutineException.
package unnamed;

public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    // launch$default: bit 1 of defaults leaves the context empty, bit 2 starts DEFAULT. A context without a dispatcher
    // runs on ExecutorDispatcher.DEFAULT. The job is the scope's job's child.
    public static JobHandle launch(ScopeProvider scope, CoroutineContext context, StartMode start, Function2 block, int defaults) {
        if ((defaults & 1) != 0) context = EmptyContext.INSTANCE;
        if ((defaults & 2) != 0) start = StartMode.DEFAULT;
        CoroutineContext merged = scope.getScopeContext().plus(context);
        if (merged.get(InterceptorKeys.KEY) == null) merged = merged.plus(ExecutorDispatcher.DEFAULT);
        Launched job = new Launched(merged, start != StartMode.LAZY);
        job.startWith(start, job, block);
        return job;
    }

    // A failure nobody took: the thread's uncaught-exception handler gets it, as a crash.
    public static void handleException(CoroutineContext context, Throwable error) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }

    // StandaloneCoroutine: a launched block with no result; a failure no parent takes is reported.
    public static final class Launched extends SuspendingTask {
        public Launched(CoroutineContext context, boolean active) {
            super(context, active);
        }

        @Override public boolean handleJobException(Throwable cause) {
            handleException(context, cause);
            return true;
        }
    }
}
