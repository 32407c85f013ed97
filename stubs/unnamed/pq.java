// Stand-in for an R8 Runnable group; kind 6 is WorkManager's StartWorkRunnable: the launcher's processor starts the work.
package unnamed;

public final class pq implements Runnable {
    public final Object launcher;
    public final StartStopToken token;
    public final RuntimeExtras extras;
    public final int kind;

    public pq(Object launcher, StartStopToken token, RuntimeExtras extras, int kind) {
        this.launcher = launcher;
        this.token = token;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((WorkProcessor) ((CaptureStateMachine) this.launcher).first).startWork(this.token, this.extras);
    }
}
