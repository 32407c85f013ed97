// Stand-in for kotlinx.coroutines.Job: the context element of a running coroutine, which can be cancelled and have children.
package unnamed;

import java.util.concurrent.CancellationException;

public interface JobHandle extends Element {
    ChannelCallback KEY = new ChannelCallback() {
        @Override public String toString() { return "Job"; }
    };

    boolean isActive();

    void cancel(CancellationException cause);

    // Ties child to this job: cancelling this job cancels the child, and this job completes after it.
    ChildHandle attachChild(JobHolder child);

    // Runs node when the job completes, or already when it starts cancelling if node asks for that.
    JobCancellation invokeOnCompletion(JobCancellation node);

    CancellationException getCancellationException();
}
