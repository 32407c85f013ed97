// Stand-in for Play services' Task implementation: completed once, under lock, with a result or an exception;
// listeners is its ListenerRegistry.
package unnamed;

public final class TaskState {
    public Object lock;
    public Object listeners;
    public boolean done;
    public Object result;
    public Exception exception;

    public void checkNotDone() {
        if (done) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
