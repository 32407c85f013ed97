// Stand-in for kotlinx.coroutines.JobNode: a handler installed on a job, run when it cancels or completes.
package unnamed;

public abstract class JobCancellation {
    // The job this node is installed on.
    public JobHolder owner;

    public JobHolder getJob() {
        return owner;
    }

    // True to run already when the job starts cancelling, not only when it completes.
    public abstract boolean isOnCancelling();

    public abstract void invoke(Throwable cause);

    public void dispose() {
        if (owner != null) owner.remove(this);
    }
}
