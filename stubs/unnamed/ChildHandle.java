// Stand-in for kotlinx.coroutines.ChildHandle: a parent job's hold on one child.
package unnamed;

public interface ChildHandle {
    // The child failed with cause; true when the parent takes care of it.
    boolean c(Throwable cause);

    // The parent job.
    JobHolder getJob();

    void dispose();
}
