// Stand-in for Play services' task listener queue: the completion listeners, each told once when the task completes.
package unnamed;

import java.util.ArrayList;

public final class ListenerRegistry {
    public final ArrayList<OnCompleteListener> listeners = new ArrayList<>();

    public void notifyListeners(TaskState task) {
        ArrayList<OnCompleteListener> due;
        synchronized (listeners) {
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener listener : due) {
            listener.a(task);
        }
    }
}
