// Stand-in for androidx.work.impl.utils.StopWorkRunnable: stops the token's running work.
package unnamed;

public final class StopWorkRunnable implements Runnable {
    public final WorkProcessor processor;
    public final StartStopToken token;
    public final boolean stopInForeground;
    public final int reason;

    public StopWorkRunnable(WorkProcessor processor, StartStopToken token, boolean stopInForeground, int reason) {
        this.processor = processor;
        this.token = token;
        this.stopInForeground = stopInForeground;
        this.reason = reason;
    }

    @Override
    public void run() {
        // Both reason and stopInForeground are ignored here, unlike WorkManager.
        this.processor.stopWork(this.token.id.workSpecId);
    }
}
