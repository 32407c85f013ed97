// Stand-in for androidx.work.impl.utils.StopWorkRunnable: stops the token's running work.
package unnamed;

public final class bj1 implements Runnable {
    public final WorkProcessor processor;
    public final qi1 token;
    public final boolean stopInForeground;
    public final int reason;

    public bj1(WorkProcessor processor, qi1 token, boolean stopInForeground, int reason) {
        this.processor = processor;
        this.token = token;
        this.stopInForeground = stopInForeground;
        this.reason = reason;
    }

    @Override
    public void run() {
        this.processor.stopWork(this.token.id.workSpecId);
    }
}
