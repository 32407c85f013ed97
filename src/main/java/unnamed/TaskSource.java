/*
 * Lets a producer complete a shared TaskState once, with a result or an exception, and then wake
 * its listeners. The constructor gives the state its own lock object and listener registry. Each
 * completing method sets done and the outcome while holding that lock, then calls notifyListeners
 * after releasing it.
 */
package unnamed;

public final class TaskSource {
  public final TaskState task;

  public TaskSource() {
    final TaskState task = new TaskState();
    task.lock = new Object();
    task.listeners = new ListenerRegistry();

    this.task = task;
  }

  /**
   * Calls checkNotDone first, as setResult does; trySetException instead returns quietly on a
   * finished task.
   */
  public void setFailure(ApiException exception) {
    final TaskState task = this.task;

    synchronized (task.lock) {
      task.checkNotDone();

      task.done = true;
      task.exception = exception;
    }

    ((ListenerRegistry) task.listeners).notifyListeners(task);
  }

  public void setResult(Object result) {
    final TaskState task = this.task;

    synchronized (task.lock) {
      task.checkNotDone();

      task.done = true;
      task.result = result;
    }

    ((ListenerRegistry) task.listeners).notifyListeners(task);
  }

  public void trySetException(Exception exception) {
    final TaskState task = this.task;

    // Checked before taking the lock, so a null exception fails without changing the task.
    Checks.checkNotNull(exception, "Exception must not be null");

    synchronized (task.lock) {
      // A task that is already done keeps its first outcome, and its listeners are not notified
      // again.
      if (task.done) {
        return;
      }

      task.done = true;
      task.exception = exception;
    }

    ((ListenerRegistry) task.listeners).notifyListeners(task);
  }
}
