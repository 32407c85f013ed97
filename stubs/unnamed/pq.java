// Stand-in for an R8 Runnable group; kind 6 is WorkManager's StartWorkRunnable: the launcher's processor starts the work.
package unnamed;

public final class pq implements Runnable {
    public final Object launcher;
    public final qi1 token;
    public final aa1 extras;
    public final int kind;

    public pq(Object launcher, qi1 token, aa1 extras, int kind) {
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
