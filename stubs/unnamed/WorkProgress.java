// Stand-in for androidx.work.impl.model.WorkProgress: a work's id and the progress data it set.
package unnamed;

public final class WorkProgress {
    public final String workSpecId;
    public final WorkData progress;

    public WorkProgress(String workSpecId, WorkData progress) {
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
