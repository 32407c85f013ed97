// Stand-in for com.google.android.gms.tasks.OnCompleteListener: told when a task completes.
package unnamed;

public interface OnCompleteListener {
    void a(TaskState task);
}
