/*
 * Child-side cancellation handle: invoke asks the stored job to cancel from getJob's job, and c
 * passes a cause to getJob's childCancelled and returns its answer.
 */
package unnamed;

public final class JobChildHandle extends JobCancellation implements ChildHandle {

    @Override
    public final boolean c(Throwable th) {
        return getJob().childCancelled(th);
    }

    public final JobHolder job;

    @Override
    public final boolean isOnCancelling() {
        return true;
    }

    @Override
    public final void invoke(Throwable th) {
        job.cancelFromChild(getJob());
    }

    public JobChildHandle(JobHolder jobHolder) {
        job = jobHolder;
    }
}
