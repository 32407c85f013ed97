// Stand-in for androidx.lifecycle.LifecycleEventObserver.
package unnamed;

public interface StateChangeListener {
    void onStateChanged(LifecycleHolder owner, LifecycleEvent event);
}
